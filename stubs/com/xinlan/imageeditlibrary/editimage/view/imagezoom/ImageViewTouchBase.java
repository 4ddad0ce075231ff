// Stand-in for the image-edit library's zoomable image view base (com.xinlan.imageeditlibrary,
// not served by any registry): fits the image to the view and keeps a user zoom on top.
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its image with ScaleType.MATRIX. The matrix is the fit to the view (recomputed on layout
 * and whenever the drawable or display type is set) followed by the user's zoom, which a new
 * drawable resets. {@link #getImageMatrix()} maps the bitmap's pixels to this view's
 * coordinates.
 */
public class ImageViewTouchBase extends ImageView {

    /** FIT_TO_SCREEN: scaled to fit the view, keeping its aspect, and centred. */
    public enum DisplayType { FIT_TO_SCREEN }

    private static final float MAX_ZOOM = 4f;

    // Fields are assigned after ImageView's constructor, which may already set a drawable; until
    // then userMatrix is null and the matrix updates are skipped.
    private boolean scaleEnabled = true;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        updateBaseMatrix();
    }

    public void setDisplayType(DisplayType type) {
        userMatrix.reset();
        updateBaseMatrix();
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (userMatrix != null) {
            userMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    /**
     * A new matrix that maps the shown bitmap's pixels to this view's coordinates (for
     * FIT_TO_SCREEN without zoom: scale s = min(vw/bw, vh/bh), then translate
     * ((vw - bw*s)/2, (vh - bh*s)/2)). Changing it does not change the view.
     */
    @Override
    public Matrix getImageMatrix() {
        Matrix matrix = new Matrix(super.getImageMatrix());
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // The drawable may draw the bitmap at a density-scaled size.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0
                    && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                matrix.preScale((float) drawable.getIntrinsicWidth() / bitmap.getWidth(),
                        (float) drawable.getIntrinsicHeight() / bitmap.getHeight());
            }
        }
        return matrix;
    }

    /** Zooms by factor around (focusX, focusY), keeping the user zoom between 1 and MAX_ZOOM. */
    protected void zoomBy(float factor, float focusX, float focusY) {
        float[] values = new float[9];
        userMatrix.getValues(values);
        float current = values[Matrix.MSCALE_X];
        float target = Math.max(1f, Math.min(MAX_ZOOM, current * factor));
        if (target <= 1f) {
            userMatrix.reset();
        } else {
            float step = target / current;
            userMatrix.postScale(step, step, focusX, focusY);
        }
        applyMatrix();
    }

    private void updateBaseMatrix() {
        if (userMatrix == null) {
            return;
        }
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float scale = Math.min(viewWidth / width, viewHeight / height);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(userMatrix);
        setImageMatrix(matrix);
    }
}
