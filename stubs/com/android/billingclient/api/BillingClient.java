package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing (the store cannot be reached here). It knows no products and
 * answers every purchase unpaid (as the user backing out), unless a test's own call adds a product
 * or sets paid. Answers come at once, on the calling thread.
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";

    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static boolean paid;
    private final List<Purchase> owned = new ArrayList<>();

    public interface ProductDetailsListener {
        void onProductDetails(int code, List<ProductDetails> details);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int code, Purchase purchase);
    }

    /** For a test's own call only: the store then sells this product. */
    public static void addProduct(String productId, String type, String price, String currency) {
        products.put(productId, new ProductDetails(productId, type, price, currency));
    }

    /** For a test's own call only: purchases are then paid (true) or backed out of (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public BillingClient(Context context) {
    }

    public void queryProductDetails(String type, List<String> productIds, ProductDetailsListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (String id : productIds) {
            ProductDetails details = products.get(id);
            if (details != null && details.getType().equals(type)) {
                found.add(details);
            }
        }
        listener.onProductDetails(found.isEmpty() ? ITEM_UNAVAILABLE : OK, found);
    }

    public void launchBillingFlow(Activity activity, String productId, String accountOrderId, PurchasesUpdatedListener listener) {
        ProductDetails details = products.get(productId);
        if (details == null) {
            listener.onPurchasesUpdated(ITEM_UNAVAILABLE, null);
        } else if (!paid) {
            listener.onPurchasesUpdated(USER_CANCELED, null);
        } else {
            Purchase purchase = new Purchase(productId, accountOrderId, UUID.randomUUID().toString(), details);
            owned.add(purchase);
            listener.onPurchasesUpdated(OK, purchase);
        }
    }

    /** Paid purchases not consumed yet. */
    public List<Purchase> queryPurchases() {
        return new ArrayList<>(owned);
    }

    public void consume(Purchase purchase) {
        owned.remove(purchase);
    }
}
