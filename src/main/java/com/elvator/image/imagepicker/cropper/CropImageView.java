package com.elvator.image.imagepicker.cropper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvator.image.imagepicker.R;

/**
 * Shows the picture being cut, fitted in the view with the frame of the crop over it, and cuts it:
 * the crop is the largest centred area of the fixed aspect ratio (the whole picture when the ratio
 * is free), scaled to the requested size when one is set.
 * The crop area is not moved by touch, so the guidelines and multi-touch options change nothing here.
 */
public class CropImageView extends FrameLayout {
    static final String MULTI_TOUCH = "multi_touch";
    static final String GUIDELINES = "guidelines";
    static final String SHAPE = "shape";
    static final String REQUESTED_WIDTH = "requested_width";
    static final String REQUESTED_HEIGHT = "requested_height";
    static final String ASPECT_X = "aspect_x";
    static final String ASPECT_Y = "aspect_y";
    static final String FIX_ASPECT = "fix_aspect";

    /** In the order of the cropGuidelines attribute's values. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** In the order of the cropShape attribute's values. */
    public enum CropShape {
        RECTANGLE, OVAL
    }

    private final ImageView imageView;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private CropShape cropShape;
    private boolean fixAspectRatio;
    private int aspectRatioX;
    private int aspectRatioY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.crop_image_view, this, true);
        imageView = findViewById(R.id.ImageView_image);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        cropShape = CropShape.values()[a.getInt(R.styleable.CropImageView_cropShape, CropShape.RECTANGLE.ordinal())];
        fixAspectRatio = a.getBoolean(R.styleable.CropImageView_cropFixAspectRatio, false);
        aspectRatioX = a.getInteger(R.styleable.CropImageView_cropAspectRatioX, 1);
        aspectRatioY = a.getInteger(R.styleable.CropImageView_cropAspectRatioY, 1);
        a.recycle();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Takes the crop screen's options, as CropImage.ActivityBuilder set them. */
    void setOptions(Bundle options) {
        cropShape = CropShape.values()[options.getInt(SHAPE, cropShape.ordinal())];
        fixAspectRatio = options.getBoolean(FIX_ASPECT, fixAspectRatio);
        aspectRatioX = options.getInt(ASPECT_X, aspectRatioX);
        aspectRatioY = options.getInt(ASPECT_Y, aspectRatioY);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /** Over the picture as it is shown, the frame of the area that will be cut. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bitmap != null) {
            RectF frame = new RectF(getCropRect());
            imageView.getImageMatrix().mapRect(frame);
            float half = framePaint.getStrokeWidth() / 2;
            frame.inset(half, half);
            canvas.drawRect(frame, framePaint);
        }
    }

    /** Turns the picture by degrees, clockwise. */
    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** The area of the picture that is cut. */
    public Rect getCropRect() {
        return cropRect(bitmap.getWidth(), bitmap.getHeight(), fixAspectRatio, aspectRatioX, aspectRatioY);
    }

    static Rect cropRect(int width, int height, boolean fixAspectRatio, int aspectX, int aspectY) {
        if (!fixAspectRatio || aspectX <= 0 || aspectY <= 0) {
            return new Rect(0, 0, width, height);
        }
        int cropWidth = width;
        int cropHeight = Math.round((float) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round((float) height * aspectX / aspectY);
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    /** The cut picture, scaled to width x height when both are above 0; an oval crop is clear outside the oval. */
    public Bitmap getCroppedImage(int width, int height) {
        Rect rect = getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        if (width > 0 && height > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
        }
        if (cropShape == CropShape.OVAL) {
            Bitmap oval = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(oval);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(new RectF(0, 0, oval.getWidth(), oval.getHeight()), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cropped, 0, 0, paint);
            cropped = oval;
        }
        return cropped;
    }
}
