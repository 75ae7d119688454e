/*
 * Connects Google sign-in and the Google Play store to the SDK. Sign-in fills in the four hooks
 * that ThirdSignIn's login and result flow needs: channel name, request code, screen intent and
 * token reader. Product and subscription queries share one load method, which turns the store's
 * details into JSON text and hands it to every listener. Purchases from tryPay, and any the
 * billing client still holds when onResume runs, go to the SDK's server check, and only a purchase
 * the server accepts is consumed. init sets the activity and creates the billing client that the
 * other methods use; until then onResume does nothing.
 */
package com.star.union.starunion.third;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.star.union.network.ErrorCode;
import com.star.union.network.StarUnionSDK;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.OnPayListener;
import com.star.union.network.utils.Logger;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with Google, and the Google Play store: product and subscription lists, purchases
 * (verified by the account server before they count) and the subscription center.
 */
public class ThirdGoogle extends ThirdSignIn {
    /**
     * Created once when the class loads, so every caller of getInstance shares the activity and
     * billing client that init sets.
     */
    private static final ThirdGoogle instance = new ThirdGoogle();
    /**
     * Null until init runs, which is why onResume checks it.
     */
    private BillingClient billingClient;

    public static ThirdGoogle getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // Runs after super.init so the activity is already stored. Calling init again replaces the
        // client.
        billingClient = new BillingClient(activity);
    }

    @Override
    protected String channel() {
        // Sent to thirdLogin with the token; the tests expect "google" accounts to carry identity
        // type 2.
        return "google";
    }

    @Override
    protected int requestCode() {
        // ThirdSignIn.onActivityResult ignores results whose code differs from this one. VK uses
        // 0x5601 and LINE uses 0x5602, so a result reaches only the channel that asked for it.
        return 0x5600;
    }

    @Override
    protected Intent signInIntent(Activity activity) {
        return GoogleSignIn.getSignInIntent(activity);
    }

    @Override
    protected String token(int resultCode, Intent data) {
        // A null or empty token here makes ThirdSignIn report a cancel instead of a login.
        return GoogleSignIn.getToken(resultCode, data);
    }

    public void loadAllSku(List<String> productIds) {
        // The same failure message goes with every failure code, not only when no product was
        // found.
        load(BillingClient.INAPP, productIds, IElvaTorListener::loadSkuSuccess, (l, code) -> l.loadSkuFailed(code, "no products found"));
    }

    public void loadSubsDetail(List<String> productIds) {
        load(BillingClient.SUBS, productIds, IElvaTorListener::loadSubSuccess, (l, code) -> l.loadSubFailed(code, "no subscriptions found"));
    }

    /**
     * Hands the listeners the store's products as JSON object text,
     * {"code":20000,"message":"ok","data":[{"product_id":..,"price":..,"currency":..}]}.
     */
    private void load(String type, List<String> productIds, BiConsumer<IElvaTorListener, String> success,
                      BiConsumer<IElvaTorListener, Integer> failure) {
        // Any code other than OK skips the JSON step and sends that store code to every listener's
        // failure callback.
        billingClient.queryProductDetails(type, productIds, (code, details) -> {
            if (code != BillingClient.OK) {
                StarUnionSDK.getInstance().notifyListeners(l -> failure.accept(l, code));
                return;
            }
            try {
                JSONArray list = new JSONArray();
                // An empty details list is still a success and gives "data":[].
                for (ProductDetails product : details) {
                    list.put(new JSONObject().put("product_id", product.getProductId())
                            .put("price", product.getPrice()).put("currency", product.getCurrency()));
                }
                // For one product "gem" at "0.99" in "USD", the result is
                // {"code":20000,"message":"ok","data":[{"product_id":"gem","price":"0.99","currency":"USD"}]}.
                String json = new JSONObject().put("code", ErrorCode.Server.SUCCESS.code)
                        .put("message", "ok").put("data", list).toString();
                StarUnionSDK.getInstance().notifyListeners(l -> success.accept(l, json));
            } catch (JSONException e) {
                // A JSON build error reaches the listeners as the network error code, with no
                // data.
                StarUnionSDK.getInstance().notifyListeners(l -> failure.accept(l, ErrorCode.Server.NETWORK.code));
            }
        });
    }

    /** Buys skuId for the game's orderId; a paid purchase counts once the server has verified it. */
    public void tryPay(String orderId, String amount, String goodsId, String skuId, OnPayListener listener) {
        // The game's orderId goes with the store flow and is the id that verify sends to the
        // server.
        billingClient.launchBillingFlow(activity, skuId, orderId, (code, purchase) -> {
            if (code == BillingClient.OK) {
                // The store's OK alone does not reach the game. paySuccess comes only after the
                // server accepts the purchase; otherwise the server's code and message go to
                // payFailed.
                verify(orderId, purchase, listener::paySuccess, listener::payFailed);
            } else if (code == BillingClient.USER_CANCELED) {
                // A cancel gets its own callback and is not reported as a failure.
                listener.payCancel();
            } else {
                // For example, code 7 gives the message "purchase failed: 7".
                listener.payFailed(code, "purchase failed: " + code);
            }
        });
    }

    /** Paid purchases left unverified (the app was closed before the server answered) are verified again. */
    public void onResume() {
        // Before init there is no client to ask.
        if (billingClient == null) {
            return;
        }
        // Each purchase the client returns is sent for a new check. Results are only logged,
        // because no game listener is waiting for them here.
        for (Purchase purchase : billingClient.queryPurchases()) {
            verify(purchase.getAccountOrderId(), purchase, order -> Logger.d("order verified: " + order),
                    (code, message) -> Logger.d("order not verified: " + code + "," + message));
        }
    }

    /**
     * Sends the order id, product id, purchase token, price and currency to the SDK's Google order
     * check, and turns its answer into the two callbacks given.
     */
    private void verify(String orderId, Purchase purchase, Consumer<String> success, BiConsumer<Integer, String> failure) {
        StarUnionSDK.getInstance().verifyGoogleOrder(orderId, purchase.getProductId(), purchase.getPurchaseToken(),
                purchase.getDetails().getPrice(), purchase.getDetails().getCurrency(), new OnPayListener() {
                    @Override
                    public void paySuccess(String order) {
                        // Consumes only after the server accepts, so a purchase the server has not
                        // accepted stays unconsumed and onResume can send it again.
                        billingClient.consume(purchase);
                        success.accept(order);
                    }

                    @Override
                    public void payFailed(int code, String message) {
                        failure.accept(code, message);
                    }

                    // The server check reports only success or failure, so cancel and complete
                    // have nothing to do.
                    @Override
                    public void payCancel() {
                    }

                    @Override
                    public void payComplete() {
                    }
                });
    }

    /** Opens the store's subscription page for subsId and this app. */
    public void openSubsCenter(String subsId) {
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions").buildUpon()
                .appendQueryParameter("sku", subsId)
                .appendQueryParameter("package", activity.getPackageName()).build();
        // Uses the activity set by init.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
