package com.android.billingclient.api;

/**
 * Stand-in for a Google Play product: its id, type (inapp or subs), price text and currency.
 */
public class ProductDetails {
    private final String productId;
    private final String type;
    private final String price;
    private final String currency;

    ProductDetails(String productId, String type, String price, String currency) {
        this.productId = productId;
        this.type = type;
        this.price = price;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
