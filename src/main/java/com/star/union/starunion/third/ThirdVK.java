/*
 * Plugs VK's sign-in screen into ThirdSignIn's login and result flow: a shared instance gives the
 * "vk" channel name, the screen intent and VK's token reader.
 */
package com.star.union.starunion.third;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.VK;

/**
 * Sign-in with VK.
 */
public class ThirdVK extends ThirdSignIn {
    private static final ThirdVK instance = new ThirdVK();

    public static ThirdVK getInstance() {
        return instance;
    }

    @Override
    protected String channel() {
        return "vk";
    }

    @Override
    protected int requestCode() {
        // Differs from the Google and LINE codes so that only VK handles this result.
        return 0x5601;
    }

    @Override
    protected Intent signInIntent(Activity activity) {
        return VK.getSignInIntent(activity);
    }

    @Override
    protected String token(int resultCode, Intent data) {
        return VK.getToken(resultCode, data);
    }
}
