/*
 * Loads and plays rewarded ads through the ad network's SDK and turns its callbacks into the SDK's
 * listener events. showAd first reports LOADING, then either CACHED and the playback states from
 * the show callback, or LOAD_FAILED and PLAY_FAILED. Every state goes out through
 * StarUnionSDK.notifyListeners.
 */
package com.star.union.network.plugin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RewardedAd;
import com.star.union.network.AdConstants;
import com.star.union.network.StarUnionSDK;

/**
 * Rewarded ads through the ad network. Load and play states reach every listener with the slot id
 * first.
 */
public class StarAd {
    /**
     * One shared instance, created when the class loads.
     */
    private static final StarAd instance = new StarAd();

    public static StarAd getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Starts the ad network's SDK; this is called once, before showAd.
        MobileAds.initialize(context);
    }

    /** Loads the slot and plays it once filled. Rewarded ads fill the screen, so gravity is not used. */
    public void showAd(String slotId, Activity activity, int gravity) {
        StarUnionSDK sdk = StarUnionSDK.getInstance();
        sdk.notifyListeners(l -> l.onRewardAdLoadStateChanged(slotId, AdConstants.RewardLoadState.LOADING));
        // The activity is kept by the load callback so the filled ad can be shown on it.
        RewardedAd.load(activity, slotId, new RewardedAd.LoadCallback() {
            @Override
            public void onLoaded(RewardedAd ad) {
                sdk.notifyListeners(l -> l.onRewardAdLoadStateChanged(slotId, AdConstants.RewardLoadState.CACHED));
                // Showing starts as soon as the load fills, so every fill is played at once and
                // never kept for later.
                ad.show(activity, new RewardedAd.PlayCallback() {
                    @Override
                    public void onShown() {
                        play(AdConstants.RewardPlayState.PLAY_SUCCESS, false, 0, "");
                    }

                    @Override
                    public void onReward(int amount, String type) {
                        // Only the reward callback sets isReward and passes the amount and reward
                        // type.
                        play(AdConstants.RewardPlayState.PLAY_USER_REWARD, true, amount, type);
                    }

                    @Override
                    public void onCompleted() {
                        play(AdConstants.RewardPlayState.PLAY_END, false, 0, "");
                    }

                    @Override
                    public void onClosed() {
                        play(AdConstants.RewardPlayState.PLAY_CLOSE, false, 0, "");
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                sdk.notifyListeners(l -> l.onRewardAdLoadStateChanged(slotId, AdConstants.RewardLoadState.LOAD_FAILED));
                // A failed load also counts as a failed play: the error code goes in the count
                // slot and the message in the name slot.
                play(AdConstants.RewardPlayState.PLAY_FAILED, false, code, message);
            }

            // Every playback state passes through here, so listeners always get the slot id first.
            private void play(AdConstants.RewardPlayState state, boolean isReward, int count, String name) {
                sdk.notifyListeners(l -> l.onRewardAdPlayStateChanged(slotId, state, isReward, count, name));
            }
        });
    }
}
