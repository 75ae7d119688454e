/*
 * Hosts the crop view for one picture. onCreate hands the options bundle from
 * CropImage.ActivityBuilder to the view and loads the source Uri into it. The menu then drives
 * rotate and crop. Crop saves a PNG in the cache directory and returns its file Uri under
 * CropImage's result extra, which CropImage.getActivityResult reads back.
 */
package com.elvator.image.imagepicker.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elvator.image.imagepicker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen: the picture with crop and rotate in its menu. Crop writes the cut picture to a
 * PNG file and answers with its Uri.
 */
public class CropImageActivity extends Activity {
    private CropImageView cropImageView;
    /**
     * Kept after onCreate because crop() reads the requested width and height from it.
     */
    private Bundle options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.crop_image_activity_title);
        setContentView(R.layout.crop_image_activity);
        cropImageView = findViewById(R.id.cropImageView);
        options = getIntent().getBundleExtra(CropImage.EXTRA_OPTIONS);
        // Started without options, the view keeps the defaults from its XML attributes.
        if (options == null) {
            options = new Bundle();
        }
        cropImageView.setOptions(options);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        // Any failure to open or decode the source finishes the screen with no result set, so the
        // caller sees it as cancelled.
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // decodeStream returns null instead of throwing when the data is not an image. Null is
            // turned into an exception here so that it takes the same finish path.
            if (picture == null) {
                throw new IOException("not a picture: " + source);
            }
            cropImageView.setImageBitmap(picture);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crop_image_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.crop_image_menu_crop) {
            crop();
        } else if (id == R.id.crop_image_menu_rotate_left) {
            // Rotation replaces the view's bitmap, so the crop rectangle is worked out again on
            // the turned picture.
            cropImageView.rotateImage(-90);
        } else if (id == R.id.crop_image_menu_rotate_right) {
            cropImageView.rotateImage(90);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void crop() {
        setTitle(R.string.saving_image);
        // A size option that was never set reads as 0, and getCroppedImage then keeps the crop's
        // own size.
        Bitmap cropped = cropImageView.getCroppedImage(options.getInt(CropImageView.REQUESTED_WIDTH),
                options.getInt(CropImageView.REQUESTED_HEIGHT));
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The result is set only after the PNG is written. If writing throws, the screen still
            // closes and the caller gets no crop.
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
