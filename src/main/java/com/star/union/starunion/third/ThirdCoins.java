/*
 * Pays through the AppCoins wallet. startOneStepPayment builds a one-step payment link, stores the
 * listener and opens the link for a result. The host activity must then forward onActivityResult
 * here, which answers that stored listener once.
 */
package com.star.union.starunion.third;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.star.union.network.plugin.interfaces.OnPayListener;

/**
 * Payment through the AppCoins wallet, another app reached with a one-step payment intent; its
 * answer comes back through onActivityResult.
 */
public class ThirdCoins {
    private static final ThirdCoins instance = new ThirdCoins();
    /**
     * The request code that onActivityResult matches to tell the wallet's answer apart from other
     * results.
     */
    static final int REQUEST_CODE = 0x5610;
    private OnPayListener listener;

    public static ThirdCoins getInstance() {
        return instance;
    }

    /**
     * Opens the wallet on the one-step payment of skuId for the game's orderId; empty and zero
     * values are left out of the payment link.
     */
    public void startOneStepPayment(Activity activity, String skuId, String orderId, String roleId, String serverId,
                                    int quantity, String origin, String callbackUrl, int value, String currency,
                                    OnPayListener listener) {
        // Only one payment can be pending; starting another replaces the listener of the earlier
        // one.
        this.listener = listener;
        Uri.Builder uri = Uri.parse("https://apichain.catappult.io/transaction/inapp").buildUpon()
                .appendQueryParameter("product", skuId)
                .appendQueryParameter("domain", activity.getPackageName())
                .appendQueryParameter("order_reference", orderId)
                .appendQueryParameter("data", roleId + "|" + serverId)
                .appendQueryParameter("quantity", String.valueOf(quantity));
        // Optional parameters are appended only when non-empty, and value 0 counts as empty. For
        // example, origin "BDS", callbackUrl "", currency "USD" and value 0 add only
        // origin=BDS&currency=USD. The data parameter always carries roleId|serverId, such as
        // "r1|s2".
        String[][] optional = {{"origin", origin}, {"callback_url", callbackUrl}, {"currency", currency},
                {"value", value == 0 ? "" : String.valueOf(value)}};
        for (String[] parameter : optional) {
            if (!TextUtils.isEmpty(parameter[1])) {
                uri.appendQueryParameter(parameter[0], parameter[1]);
            }
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri.build()), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        OnPayListener answered = listener;
        // The listener is cleared before it is called, so a repeated result for the same request
        // is ignored.
        listener = null;
        if (resultCode == Activity.RESULT_OK) {
            // On success, the returned intent's data string is passed on; a result with no intent
            // yields "".
            answered.paySuccess(data == null ? "" : String.valueOf(data.getDataString()));
        } else {
            answered.payCancel();
        }
        // payComplete follows both success and cancel.
        answered.payComplete();
    }
}
