/*
 * Describes the tracking plugin that StarUnionEvent loads: named events, register, login, pay,
 * level, share and invite tracking, the attribution id, and Firebase events. Callers treat each
 * method as a plain forward to the analytics services it wraps.
 */
package com.star.union.network.plugin.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * The tracking plugin StarUnionEvent loads by name.
 */
public interface IElvaTorEvent {

    void init(Application application, Activity activity);

    /**
     * eventParams is a raw Map, so the plugin decides how keys and values are read.
     */
    void trackEvent(Context context, String eventName, Map eventParams);

    void trackRegister(Context context, String method);

    void trackLogin(Context context);

    void trackPay(Context context, String revenue, String contentType, String contentId, String content, String currency, String orderId);

    void trackLevel(Context context, String level, String score);

    void trackShare(Context context, String desc);

    void trackInvite(Context context);

    String getAppsFlyerId(Context context);

    void purchase(String thirdOrderId, String price, double amount, String currency, String orderId);

    void fireBaseEvent(String eventName, String itemName, String content);

    /**
     * This overload takes the parameters as a single JSON string instead of an item name and a
     * content.
     */
    void fireBaseEvent(String eventName, String jsonString);
}
