package com.star.union.starunion.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.star.union.network.utils.Logger;

/**
 * Small helpers: class presence, manifest meta-data and the SDK's SharedPreferences.
 */
public class StarUnionUtil {
    private static final String PREFS = "star_union_sdk";

    public static boolean isPresent(String fullName) {
        return Logger.isPresent(fullName);
    }

    /** The application's meta-data value under key, or null when it has none. */
    public static String readMetaDataFromApplication(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null || metaData.get(key) == null ? null : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void saveDataToSharedPreferences(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The saved value, or "" when none was saved. */
    public static String getDataFromSharedPreferences(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
