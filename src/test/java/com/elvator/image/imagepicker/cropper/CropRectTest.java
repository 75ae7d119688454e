package com.elvator.image.imagepicker.cropper;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The crop area: the largest centred area of the ratio, or the whole picture with a free ratio. */
@RunWith(RobolectricTestRunner.class)
public class CropRectTest {

    @Test
    public void largestCentredAreaOfTheRatio() {
        assertEquals(new Rect(50, 0, 250, 200), CropImageView.cropRect(300, 200, true, 1, 1));
        assertEquals(new Rect(0, 93, 200, 206), CropImageView.cropRect(200, 300, true, 16, 9));
        assertEquals(new Rect(0, 0, 300, 200), CropImageView.cropRect(300, 200, false, 1, 1));
    }
}
