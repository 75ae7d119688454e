/*
 * Shares one picture file through the system chooser, exposing it as a content URI from the app's
 * FileProvider instead of a raw file path.
 */
package com.star.union.starunion.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Picture sharing through the system chooser; the file is handed out by the FileProvider.
 */
public class SystemShareUtils {

    public static void startSystemShare(Activity activity, String filePath) {
        // The authority is the package name followed by ".fileprovider" and must match the
        // provider in the manifest. FileProvider throws IllegalArgumentException for files outside
        // its configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(filePath));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the chosen app could not read the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
