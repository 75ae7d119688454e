package com.star.union.starunion.Utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Text sharing through the system chooser.
 */
public class Share {

    /** index is Unity's share slot; the system chooser lets the player pick the target app. */
    public static void shareText(Activity activity, int index, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
