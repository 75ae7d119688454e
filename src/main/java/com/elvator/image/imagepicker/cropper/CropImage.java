package com.elvator.image.imagepicker.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts the crop screen on a picture and reads the Uri of the cut picture from its result.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_OPTIONS = "crop_options";
    static final String EXTRA_RESULT = "crop_result";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The cut picture's Uri, or null when the crop screen gave none. */
    public static Uri getActivityResult(Intent data) {
        return data == null ? null : data.getParcelableExtra(EXTRA_RESULT);
    }

    /** The crop screen's options; by default a free crop of the whole picture at its own size. */
    public static final class ActivityBuilder {
        private final Uri source;
        private final Bundle options = new Bundle();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            options.putBoolean(CropImageView.MULTI_TOUCH, enabled);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putInt(CropImageView.GUIDELINES, guidelines.ordinal());
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            options.putInt(CropImageView.SHAPE, shape.ordinal());
            return this;
        }

        /** The cut picture is scaled to exactly width x height. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            options.putInt(CropImageView.REQUESTED_WIDTH, width);
            options.putInt(CropImageView.REQUESTED_HEIGHT, height);
            return this;
        }

        /** Fixes the crop to this ratio of width to height. */
        public ActivityBuilder setAspectRatio(int x, int y) {
            options.putInt(CropImageView.ASPECT_X, x);
            options.putInt(CropImageView.ASPECT_Y, y);
            options.putBoolean(CropImageView.FIX_ASPECT, true);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_OPTIONS, options);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
