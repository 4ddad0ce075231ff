// Stand-in for the Android Image Cropper library's view (not served by any registry): shows the image and its crop rectangle.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image with the crop rectangle drawn over it, inset from each side by the padding ratio. */
public class CropImageView extends ImageView {

    /** When the rule-of-thirds lines show inside the crop rectangle. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** The outcome of a crop, read back from the crop activity's result intent. */
    public static class CropResult {

        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image's Uri; null when the crop failed. */
        public Uri getUri() {
            return uri;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private float paddingRatio;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setPaddingRatio(float paddingRatio) {
        this.paddingRatio = paddingRatio;
        invalidate();
    }

    /**
     * The crop rectangle of a {@code width} x {@code height} image: inset by {@code paddingRatio}
     * of the width (left and right) and of the height (top and bottom); 0 keeps the whole image.
     */
    public static Rect cropRect(int width, int height, float paddingRatio) {
        float ratio = Math.max(0f, Math.min(paddingRatio, 0.45f));
        int insetX = (int) (width * ratio);
        int insetY = (int) (height * ratio);
        return new Rect(insetX, insetY, width - insetX, height - insetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF frame = new RectF(cropRect(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), paddingRatio));
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, paint);
        // No touch handling here, so ON_TOUCH never shows the lines; ON always does.
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }
    }
}
