/*
 * Sends analytics events for the SDK's event interface. Most track methods build a map of
 * AppsFlyer parameter keys and hand it to the AppsFlyer singleton; purchase is forwarded to
 * ThirdFB; the two fireBaseEvent overloads turn their input into a Bundle for Firebase Analytics.
 * The Firebase path needs init to run first, because the FirebaseAnalytics field stays null until
 * then and events logged earlier are dropped. initAf starts AppsFlyer only when the application
 * meta-data carries an app id, but the track methods do not check this and call logEvent
 * regardless.
 */
package com.star.union.starunion.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.star.union.network.plugin.interfaces.IElvaTorEvent;
import com.star.union.network.utils.Logger;
import com.star.union.starunion.Utils.StarUnionUtil;
import com.star.union.starunion.third.ThirdFB;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SuEvent implements IElvaTorEvent {
    /**
     * Null until init runs. Both fireBaseEvent overloads test it and skip logging without any
     * error while it is null.
     */
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void trackEvent(Context context, String eventName, Map eventParams) {
        // Passes the caller's map as given, without adding or renaming keys, unlike the other
        // track methods, which build their own parameter maps.
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventParams);
    }

    @Override
    public void trackRegister(Context context, String method) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_registration_method", method);
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", eventValue);
    }

    @Override
    public void trackLogin(Context context) {
        Logger.d("AppsFlyer trackLogin");
        // Sends an empty parameter map. The request listener only logs whether the event was
        // accepted and reports nothing back to the caller.
        AppsFlyerLib.getInstance().logEvent(context, "af_login", new HashMap<String, Object>(), new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.d("AppsFlyer onSuccess");
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Logger.d("AppsFlyer onError，code=" + errorCode + ",desc=" + errorDesc);
            }
        });
    }

    @Override
    public void trackPay(final Context context, String revenue, String contentType, String contentId, String content, String currency, String orderId) {
        Map<String, Object> purchaseParams = new HashMap<String, Object>();
        purchaseParams.put("af_revenue", revenue);
        purchaseParams.put("af_content_type", contentType);
        purchaseParams.put("af_content_id", contentId);
        purchaseParams.put("af_content", content);
        purchaseParams.put("af_currency", currency);
        purchaseParams.put("af_order_id", orderId);
        // Every other purchase value is the string the caller passed. This entry is a long of
        // epoch milliseconds taken when trackPay runs.
        purchaseParams.put("platform_time", System.currentTimeMillis());
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", purchaseParams, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.d("AppsFlyer trackPay onSuccess");
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // Unlike trackLogin, the error code and description are not included in this log
                // line.
                Logger.d("AppsFlyer trackPay onError");
            }
        });
    }

    @Override
    public void trackLevel(Context context, String level, String score) {
        Map<String, Object> levelParams = new HashMap<String, Object>();
        levelParams.put("af_level", level);
        levelParams.put("af_score", score);
        AppsFlyerLib.getInstance().logEvent(context, "af_level_achieved", levelParams);
    }

    @Override
    public void trackShare(Context context, String desc) {
        Map<String, Object> shareParams = new HashMap<String, Object>();
        shareParams.put("af_description", desc);
        AppsFlyerLib.getInstance().logEvent(context, "af_share", shareParams);
    }

    @Override
    public void trackInvite(Context context) {
        AppsFlyerLib.getInstance().logEvent(context, "af_invite", new HashMap<String, Object>());
    }

    @Override
    public String getAppsFlyerId(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    @Override
    public void init(Application application, Activity activity) {
        // initAf runs before Firebase is set up. Its early return when no app id is configured
        // skips only AppsFlyer, so the Firebase instance is still created.
        initAf(application, activity);
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Builds a conversion listener that only logs what it receives, then reads the app id from
     * application meta-data. AppsFlyer is initialised with the application context and the
     * listener before start is called with the activity, which is the library's init-then-start
     * sequence.
     */
    private void initAf(Application application, Activity activity) {
        //AppsFlyer
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                // Logs every attribution key and value. Nothing is stored or passed on to SDK
                // listeners.
                for (String attrName : map.keySet())
                    Logger.d("attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onConversionDataFail(String s) {
                Logger.d("error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String attrName : map.keySet())
                    Logger.d("attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onAttributionFailure(String s) {
                Logger.d("error onAttributionFailure : " + s);
            }
        };
        String afAppId = StarUnionUtil.readMetaDataFromApplication(activity, "com.elvator.sdk.AF_APP_ID");
        // A missing or empty meta-data value stops here, so AppsFlyer is never initialised or
        // started, while later track calls still reach logEvent.
        if(TextUtils.isEmpty(afAppId)){
            Logger.d("AF统计参数未配置,统计功能不可用");
            return;
        }
        //设置host
        AppsFlyerLib.getInstance().setHost("", "appsflyersdk.com");
        // The app id read above is the only configuration passed.
        AppsFlyerLib.getInstance().init(afAppId, conversionDataListener,application.getApplicationContext());
        AppsFlyerLib.getInstance().start(activity);
        Logger.d("AF版本号：" + AppsFlyerLib.getInstance().getSdkVersion());
    }

    @Override
    public void purchase(String thirdOrderId, String price, double amount, String currency, String orderId) {
        // Purchases go to ThirdFB rather than AppsFlyer; trackPay is the AppsFlyer purchase path.
        ThirdFB.getInstance().purchase(thirdOrderId, price, amount, currency, orderId);
    }

    @Override
    public void fireBaseEvent(String eventName, String itemName, String content) {
        //用来接收事件数据
        Bundle bundle = new Bundle();
        //名字
        bundle.putString("item_name", itemName);
        //内容
        bundle.putString("content", content);
        if (firebaseAnalytics != null) {
            // The event name passes through unchanged, and only the two fixed keys item_name and
            // content are filled.
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    @Override
    public void fireBaseEvent(String eventName, String jsonString) {
        try {
            //用来接收事件数据
            Bundle bundle = new Bundle();
            // Only top-level keys are read. Each value is stored as a string via String.valueOf,
            // so {"level":3,"vip":true} gives level "3" and vip "true", and a nested object is
            // stored as its JSON text.
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> i = jsonObject.keys();
            while (i.hasNext()) {
                String key = i.next();
                bundle.putString(key, String.valueOf(jsonObject.get(key)));
            }
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent(eventName, bundle);
            }
        }catch (Exception e){
            // Unparseable JSON ends here with a stack trace, and no event is logged.
            e.printStackTrace();
        }
    }
}
