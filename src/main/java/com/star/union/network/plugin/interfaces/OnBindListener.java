/*
 * Receives a bind's outcome: the account on success, or an error code and message.
 */
package com.star.union.network.plugin.interfaces;

import com.star.union.network.entity.response.AccountInfo;

public interface OnBindListener {
    void onBindSuccess(AccountInfo accountInfo);

    void onBindFailed(int code, String msg);
}
