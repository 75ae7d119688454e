package com.star.union.network.entity.response;

/**
 * One identity bound to an account: its type (1 guest, 2 Google, 3 Facebook, 4 e-mail, 5 LINE,
 * 11 VK, 12 Play Games) and its id with that provider.
 */
public class BindResult {
    public int identity_type;
    public String identity_id;

    public int getIdentity_type() {
        return identity_type;
    }
}
