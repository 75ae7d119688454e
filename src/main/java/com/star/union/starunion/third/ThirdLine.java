/*
 * Plugs LINE's sign-in screen into ThirdSignIn's login and result flow: a shared instance gives
 * the "line" channel name, the screen intent and LINE's token reader.
 */
package com.star.union.starunion.third;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.auth.LineLoginApi;

/**
 * Sign-in with LINE.
 */
public class ThirdLine extends ThirdSignIn {
    private static final ThirdLine instance = new ThirdLine();

    public static ThirdLine getInstance() {
        return instance;
    }

    @Override
    protected String channel() {
        return "line";
    }

    @Override
    protected int requestCode() {
        // Differs from the Google and VK codes so that ThirdSignIn matches only LINE's result.
        return 0x5602;
    }

    @Override
    protected Intent signInIntent(Activity activity) {
        return LineLoginApi.getSignInIntent(activity);
    }

    @Override
    protected String token(int resultCode, Intent data) {
        return LineLoginApi.getToken(resultCode, data);
    }
}
