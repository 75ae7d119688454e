/*
 * Callbacks through which a payment reports success, failure, cancellation or completion.
 */
package com.star.union.network.plugin.interfaces;

public interface OnPayListener {
    // 支付成功
    void paySuccess(String msg);

    // 支付失败
    void payFailed(int code, String msg);

    // 支付取消
    void payCancel();

    void payComplete();
}
