package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Facebook's app event logger (its service cannot be reached here): logPurchase keeps
 * each purchase, amount, currency and params, instead of sending it.
 */
public class AppEventsLogger {
    public static final List<Object[]> purchases = Collections.synchronizedList(new ArrayList<>());

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        purchases.add(new Object[]{amount, currency, params});
    }
}
