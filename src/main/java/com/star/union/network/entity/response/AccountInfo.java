package com.star.union.network.entity.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The account the server answered with, parsed from its reply's data; getDefaultJson() is that data
 * as received.
 */
public class AccountInfo {
    public long account_id;
    public boolean is_new_account;
    public String token;
    public String email;
    public List<BindResult> bind_infos = new ArrayList<>();
    private transient String defaultJson;

    public long getAccount_id() {
        return account_id;
    }

    public boolean isIs_new_account() {
        return is_new_account;
    }

    public List<BindResult> getBind_infos() {
        return bind_infos;
    }

    public String getDefaultJson() {
        return defaultJson;
    }

    public void setDefaultJson(String defaultJson) {
        this.defaultJson = defaultJson;
    }
}
