package com.appsflyer.attribution;

/**
 * Stand-in for AppsFlyer's per-request result callback.
 */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDesc);
}
