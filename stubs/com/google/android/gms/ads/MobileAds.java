package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's SDK (its ad servers cannot be reached here): initialize readies it,
 * and rewarded slots can be filled only after that.
 */
public class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
