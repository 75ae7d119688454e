package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad network's rewarded ad: load fills the slot once the network is initialized,
 * and show plays it to the end and grants its reward.
 */
public class RewardedAd {
    public static final int ERROR_NOT_READY = 1;

    private final String slotId;

    public interface LoadCallback {
        void onLoaded(RewardedAd ad);

        void onFailed(int code, String message);
    }

    public interface PlayCallback {
        void onShown();

        void onReward(int amount, String type);

        void onCompleted();

        void onClosed();
    }

    private RewardedAd(String slotId) {
        this.slotId = slotId;
    }

    public static void load(Context context, String slotId, LoadCallback callback) {
        if (!MobileAds.isInitialized()) {
            callback.onFailed(ERROR_NOT_READY, "ad network not initialized");
            return;
        }
        callback.onLoaded(new RewardedAd(slotId));
    }

    public void show(Activity activity, PlayCallback callback) {
        callback.onShown();
        callback.onReward(1, "reward:" + slotId);
        callback.onCompleted();
        callback.onClosed();
    }
}
