package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the AppsFlyer attribution SDK, whose service cannot be reached here. It keeps each
 * logged event instead of sending it, gives this install one AppsFlyer id, and remembers the app
 * id it was started with.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** Logged events, oldest first: the name, then its params. */
    public final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    private final String uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
    private String appId;
    private boolean started;
    private String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        logEvent(context, eventName, eventValues, null);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        events.add(new Object[]{eventName, eventValues == null ? new HashMap<>() : new HashMap<>(eventValues)});
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void setHost(String prefix, String host) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.appId = devKey;
        return this;
    }

    public void start(Context context) {
        started = appId != null;
    }

    /** The app id init was given, once start has run; null before. */
    public String getStartedAppId() {
        return started ? appId : null;
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    public String getUninstallToken() {
        return uninstallToken;
    }
}
