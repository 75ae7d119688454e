package com.android.billingclient.api;

/**
 * Stand-in for a paid Google Play purchase: the product, the order id the app gave the flow, the
 * purchase token and the product's details.
 */
public class Purchase {
    private final String productId;
    private final String accountOrderId;
    private final String purchaseToken;
    private final ProductDetails details;

    Purchase(String productId, String accountOrderId, String purchaseToken, ProductDetails details) {
        this.productId = productId;
        this.accountOrderId = accountOrderId;
        this.purchaseToken = purchaseToken;
        this.details = details;
    }

    public String getProductId() {
        return productId;
    }

    public String getAccountOrderId() {
        return accountOrderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public ProductDetails getDetails() {
        return details;
    }
}
