/*
 * Runs purchase paths against the billing client in the stubs folder, which keeps its products and
 * its paid flag in static fields that each test sets for itself. Tests sign in a guest or only
 * init, add products, set paid, then call the game's request methods. They read the results from
 * Unity events, from intents the game started, and from what the account server recorded. The
 * AppCoins and subscription center tests check only the intents the game builds.
 */
package com.star.union;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.star.union.starunion.account.LoadingDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Google Play store, AppCoins and the subscription center. */
public class StoreTest extends SdkTestBase {

    /**
     * The paid flag is static and outlives the test instance, so resetting it keeps later tests on
     * unpaid purchases.
     */
    @After
    public void unpaid() {
        BillingClient.setPaid(false);
    }

    @Test
    public void productListIsCachedAndTheCacheAnswersAFailedLoad() throws Exception {
        guest();
        BillingClient.addProduct("gem_100", BillingClient.INAPP, "0.99", "USD");
        // Of the two ids only gem_100 is sold, and the query returns just the products it found,
        // so the list has one item.
        game.requestSkuDetails("{\"productIdList\":[\"gem_100\",\"gem_999\"]}");
        JSONObject products = await("onStarSkuSuccess");
        assertEquals("gem_100", products.getJSONArray("data").getJSONObject(0).getString("product_id"));
        assertEquals(1, products.getJSONArray("data").length());

        // gem_999 alone makes the query fail with ITEM_UNAVAILABLE, yet success arrives with
        // gem_100, so the earlier list answers from the cache.
        game.requestSkuDetails("{\"productIdList\":[\"gem_999\"]}");
        assertEquals("gem_100", await("onStarSkuSuccess").getJSONArray("data").getJSONObject(0).getString("product_id"));

        // No subscription is sold and nothing is cached yet, so the code is ITEM_UNAVAILABLE (4).
        game.requestSubsDetails("{\"productIdList\":[\"vip_month\"]}");
        assertEquals(BillingClient.ITEM_UNAVAILABLE, await("onStarSubFailed").getInt("code"));
        BillingClient.addProduct("vip_month", BillingClient.SUBS, "4.99", "USD");
        game.requestSubsDetails("{\"productIdList\":[\"vip_month\"]}");
        await("onStarSubSuccess");
        // An unsold vip_year is answered from the cached vip_month list.
        game.requestSubsDetails("{\"productIdList\":[\"vip_year\"]}");
        assertEquals("vip_month", await("onStarSubSuccess").getJSONArray("data").getJSONObject(0).getString("product_id"));

        // Empty requests send nothing to Unity, neither success nor failure.
        game.requestSkuDetails("");
        game.requestSubsDetails("");
        assertNothingSent();
    }

    @Test
    public void unpaidPurchaseIsCancelledAndUnknownProductFails() throws Exception {
        guest();
        BillingClient.addProduct("gem_100", BillingClient.INAPP, "0.99", "USD");
        // Paid is false, so the flow answers USER_CANCELED, which Unity sees as a cancel.
        game.requestPay("gem_100", "order-1", "role-1", "10");
        await("onStarPayCancel");
        // An unknown product makes the flow answer ITEM_UNAVAILABLE, passed on as the failure
        // code.
        game.requestPay("no_such_product", "order-2", "role-1", "10");
        assertEquals(BillingClient.ITEM_UNAVAILABLE, await("onStarPayFailed").getInt("code"));
    }

    @Test
    public void paidPurchaseIsVerifiedAndASecondPayWaits() throws Exception {
        guest();
        BillingClient.addProduct("gem_500", BillingClient.INAPP, "4.99", "EUR");
        BillingClient.setPaid(true);
        // The flow answers at once, so the first purchase is already paid while its verification
        // is in flight. The second call is refused with 10009.
        game.requestPay("gem_500", "order-7", "role-1", "10");
        game.requestPay("gem_500", "order-8", "role-1", "10");
        assertEquals(10009, await("onStarPayFailed").getInt("code"));

        JSONObject order = new JSONObject(await("onStarPaySuccess").getString("data"));
        assertEquals("order-7", order.getString("order_id"));
        assertEquals("gem_500", order.getString("product_id"));
        assertEquals("EUR", order.getString("curry_code"));
        // Only one verify request reached the server, for order-7.
        assertEquals(1, server.received("/order/verify").size());

        // After the first order finishes, a new payment goes through.
        game.requestPay("gem_500", "order-9", "role-1", "10");
        assertEquals("order-9", new JSONObject(await("onStarPaySuccess").getString("data")).getString("order_id"));
    }

    @Test
    public void purchaseLeftUnverifiedIsVerifiedOnResume() throws Exception {
        guest();
        BillingClient.addProduct("gem_500", BillingClient.INAPP, "4.99", "EUR");
        BillingClient.setPaid(true);
        // Nothing listens at this address, so verification fails with 30001 and the paid purchase
        // stays owned by the billing client.
        game.requestABServer(refusingUrl());
        game.requestPay("gem_500", "order-3", "role-1", "10");
        assertEquals(30001, await("onStarPayFailed").getInt("code"));

        game.requestABServer(server.url());
        // Once the server is back, a resume verifies the left-over order-3.
        controller.pause().resume();
        idle();
        assertEquals("order-3", server.received("/order/verify").get(0).get("order_id"));
        // A second resume sends no further request, so the order is verified only once.
        controller.pause().resume();
        idle();
        assertEquals(1, server.received("/order/verify").size());
    }

    @Test
    public void appCoinsPaymentOpensTheWalletAndClosesTheDialogOnItsAnswer() throws Exception {
        init();
        // The game returns a LoadingDialog from showProgress. The test keeps it to check that the
        // AppCoins call shows that same instance again.
        LoadingDialog dialog = (LoadingDialog) game.showProgress("", true);
        game.closeProgress();
        game.iptCoinsPay("gem_100", "order-5", "role-1", "server-2");
        assertTrue(dialog.isShowing());
        // The wallet request's Uri carries the product, the order id as order_reference, and the
        // package name as domain.
        ShadowActivity.IntentForResult wallet = shadowOf(game).getNextStartedActivityForResult();
        Uri payment = wallet.intent.getData();
        assertEquals("gem_100", payment.getQueryParameter("product"));
        assertEquals("order-5", payment.getQueryParameter("order_reference"));
        assertEquals(game.getPackageName(), payment.getQueryParameter("domain"));

        // Any RESULT_OK answer from the wallet closes the dialog.
        shadowOf(game).receiveResult(wallet.intent, Activity.RESULT_OK, new Intent());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void subscriptionCenterOpensTheStorePage() throws Exception {
        init();
        game.openSubsCenter("vip_month");
        // The store page Uri names the subscription as sku and the app as package.
        Uri page = shadowOf(game).getNextStartedActivity().getData();
        assertEquals("vip_month", page.getQueryParameter("sku"));
        assertEquals(game.getPackageName(), page.getQueryParameter("package"));
    }
}
