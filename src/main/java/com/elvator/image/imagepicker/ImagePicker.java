/*
 * Gets a picture Uri from the camera or the system chooser and, when cropping is on, passes it on
 * to the crop screen. Each start method only launches an activity. The answer arrives later, so
 * the host activity must route its onActivityResult and onRequestPermissionsResult calls here. The
 * callback and the camera file Uri are held in fields from launch to result. One picker therefore
 * serves one pick at a time, and a newer start replaces the callback of an earlier one.
 */
package com.elvator.image.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.elvator.image.imagepicker.cropper.CropImage;

import java.io.File;

/**
 * Picks a picture from the camera (asking for its permission first) or from the system's chooser,
 * then, when cropping is on, has the crop screen cut it as the callback configures.
 */
public class ImagePicker {
    /**
     * The host's result hooks must pass these codes through unchanged. onActivityResult tells the
     * camera, the chooser and the crop screen apart only by their request codes.
     */
    public static final int REQUEST_CAMERA = 0x3a01;
    public static final int REQUEST_CHOOSER = 0x3a02;
    public static final int REQUEST_CAMERA_PERMISSION = 0x3a03;

    private String title;
    private boolean cropImage;
    private Callback callback;
    /**
     * Set by openCamera and read when REQUEST_CAMERA returns. The photo is taken from this Uri,
     * not from the result intent.
     */
    private Uri cameraUri;

    public interface Callback {
        void onPickImage(Uri imageUri);

        /** The cut picture, as a file Uri. */
        void onCropImage(Uri imageUri);

        /**
         * Called with the builder before the crop screen starts, so the callback can set the
         * ratio, shape or size of the crop.
         */
        void cropConfig(CropImage.ActivityBuilder builder);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCropImage(boolean cropImage) {
        this.cropImage = cropImage;
    }

    public void startCamera(Activity activity, Callback callback) {
        this.callback = callback;
        // Without the camera permission the camera is not opened now. onRequestPermissionsResult
        // opens it once the permission is granted, using the callback stored above.
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        openCamera(activity);
    }

    public void startChooser(Activity activity, Callback callback) {
        this.callback = callback;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // A null or empty title falls back to the library's string resource.
        CharSequence chooserTitle = TextUtils.isEmpty(title) ? activity.getString(R.string.pick_image_intent_chooser_title) : title;
        activity.startActivityForResult(Intent.createChooser(pick, chooserTitle), REQUEST_CHOOSER);
    }

    private void openCamera(Activity activity) {
        // Each shot gets a new timestamped file in the app's cache. getUriForFile needs a provider
        // with the authority package name plus .fileprovider, or it throws.
        File photo = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        // The grant flags let the camera app write the photo through the content Uri.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(capture, REQUEST_CAMERA);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled activity, or a result that arrives when no pick was started, does nothing. A
        // cancelled crop therefore leaves onCropImage uncalled.
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            picked(activity, cameraUri);
        } else if (requestCode == REQUEST_CHOOSER && data != null && data.getData() != null) {
            picked(activity, data.getData());
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            Uri cropped = CropImage.getActivityResult(data);
            if (cropped != null) {
                callback.onCropImage(cropped);
            }
        }
    }

    private void picked(Activity activity, Uri uri) {
        // onPickImage always comes first. Without cropping, onCropImage follows at once with the
        // same uncut Uri, so onCropImage gives the final picture either way.
        callback.onPickImage(uri);
        if (!cropImage) {
            callback.onCropImage(uri);
            return;
        }
        CropImage.ActivityBuilder builder = CropImage.activity(uri);
        callback.cropConfig(builder);
        builder.start(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, since only the camera was requested. A denial
        // leaves the pick unfinished, with no callback.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && callback != null) {
            openCamera(activity);
        }
    }
}
