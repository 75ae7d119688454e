package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Facebook Login (its service cannot be reached here): the intent of its sign-in screen, and the
 * identity token read from that screen's result.
 */
public class LoginManager {
    /** The result extra the sign-in screen puts its identity token in. */
    public static final String EXTRA_TOKEN = "access_token";

    public static Intent getSignInIntent(Activity activity) {
        return new Intent("com.facebook.login.LOGIN");
    }

    /** The identity token of a completed sign-in, or null when the screen was cancelled. */
    public static String getToken(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(EXTRA_TOKEN) : null;
    }
}
