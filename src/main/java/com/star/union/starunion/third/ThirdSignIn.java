package com.star.union.starunion.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.star.union.network.StarUnionSDK;

/**
 * A sign-in channel whose provider signs in on its own screen: login opens that screen, and its
 * result, forwarded by SuAccount.onActivityResult, hands the identity token to the SDK with the
 * action login was called with.
 */
abstract class ThirdSignIn {
    protected Activity activity;
    private int action;

    protected abstract String channel();

    protected abstract int requestCode();

    protected abstract Intent signInIntent(Activity activity);

    /** The identity token of the screen's result, or null when it was cancelled. */
    protected abstract String token(int resultCode, Intent data);

    public void init(Activity activity) {
        this.activity = activity;
    }

    /** action: 1 bind, 2 unbind, 3 login, 4 verify, 5 enterGame, 6 backgroundBind. */
    public void login(int action) {
        this.action = action;
        activity.startActivityForResult(signInIntent(activity), requestCode());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != requestCode()) {
            return;
        }
        String token = token(resultCode, data);
        if (TextUtils.isEmpty(token)) {
            StarUnionSDK.getInstance().thirdCancel(action);
        } else {
            StarUnionSDK.getInstance().thirdLogin(channel(), token, action);
        }
    }
}
