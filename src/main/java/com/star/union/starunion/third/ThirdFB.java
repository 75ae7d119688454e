/*
 * Facebook sign-in, sharing and purchase logging. For sign-in it fills the ThirdSignIn hooks: the
 * channel name, the request code, the sign-in intent and reading the token from the result.
 */
package com.star.union.starunion.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Sign-in, sharing and purchase logging with Facebook.
 */
public class ThirdFB extends ThirdSignIn {
    private static final ThirdFB instance = new ThirdFB();

    public static ThirdFB getInstance() {
        return instance;
    }

    @Override
    protected String channel() {
        return "facebook";
    }

    @Override
    protected int requestCode() {
        // The request code the sign-in result is matched by.
        return 0x5603;
    }

    @Override
    protected Intent signInIntent(Activity activity) {
        return LoginManager.getSignInIntent(activity);
    }

    @Override
    protected String token(int resultCode, Intent data) {
        // Reads the access token from the sign-in activity's result.
        return LoginManager.getToken(resultCode, data);
    }

    /** Opens Facebook's share screen on the content link. */
    public void share(Activity activity, String contentUrl) {
        ShareDialog.show(activity, contentUrl);
    }

    public void purchase(String thirdOrderId, String price, double amount, String currency, String orderId) {
        Bundle params = new Bundle();
        params.putString("third_order_id", thirdOrderId);
        params.putString("price", price);
        params.putString("order_id", orderId);
        // BigDecimal.valueOf keeps the decimal text of amount, so 0.99 stays 0.99. currency must
        // be an ISO 4217 code, or Currency.getInstance throws IllegalArgumentException.
        AppEventsLogger.newLogger(activity).logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), params);
    }
}
