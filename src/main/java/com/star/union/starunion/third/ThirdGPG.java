package com.star.union.starunion.third;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.star.union.network.StarUnionSDK;

/**
 * Sign-in with Google Play Games, which signs the device's player in silently and answers
 * directly, with no screen of its own.
 */
public class ThirdGPG {
    private static final ThirdGPG instance = new ThirdGPG();
    private Activity activity;

    public static ThirdGPG getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void login(int action) {
        PlayGames.signIn(activity).addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                StarUnionSDK.getInstance().thirdLogin("gpg", task.getResult(), action);
            } else {
                StarUnionSDK.getInstance().thirdCancel(action);
            }
        });
    }
}
