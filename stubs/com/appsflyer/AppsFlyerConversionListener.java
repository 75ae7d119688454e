package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's attribution callback interface.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> map);

    void onConversionDataFail(String s);

    void onAppOpenAttribution(Map<String, String> map);

    void onAttributionFailure(String s);
}
