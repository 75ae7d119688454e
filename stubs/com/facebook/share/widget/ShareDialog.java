package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Facebook's share dialog (the Facebook app cannot be reached here): show opens the
 * Facebook app's share screen on the content link.
 */
public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.platform.SHARE";

    public static void show(Activity activity, String contentUrl) {
        activity.startActivity(new Intent(ACTION_SHARE, Uri.parse(contentUrl)));
    }
}
