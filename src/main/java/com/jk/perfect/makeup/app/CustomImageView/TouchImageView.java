package com.jk.perfect.makeup.app.CustomImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its bitmap fitted and centred, then pinch-zooms it and, when panning is
 * on, drags it. A bitmap pixel maps to view coordinates as pixel * getCurrentZoom() +
 * getTransForm(). Until the view has a size the mapping is the identity.
 */
public class TouchImageView extends AppCompatImageView {

    /** How far past the fitted size a pinch may zoom in. */
    private static final float MAX_ZOOM_FACTOR = 8f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    private float fitZoom = 1f;
    private boolean pan = true;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Switches dragging with one finger on or off; pinch zoom works either way. */
    public void setPan(boolean pan) {
        this.pan = pan;
    }

    /** Scale from bitmap pixel to view pixel. */
    public float getCurrentZoom() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X] * drawableUnitsPerPixel();
    }

    /**
     * The matrix works in drawable units; a BitmapDrawable may be density-scaled, so one bitmap
     * pixel can be more or less than one unit.
     */
    private float drawableUnitsPerPixel() {
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            if (bitmap != null && bitmap.getWidth() > 0 && d.getIntrinsicWidth() > 0) {
                return (float) d.getIntrinsicWidth() / bitmap.getWidth();
            }
        }
        return 1f;
    }

    /** Where the bitmap's top-left corner lies, in view coordinates. */
    public PointF getTransForm() {
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X] + getPaddingLeft(),
                values[Matrix.MTRANS_Y] + getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Continue from a finger that stays down, so the image does not jump.
                int up = event.getActionIndex();
                int keep = up == 0 ? 1 : 0;
                if (keep < event.getPointerCount()) {
                    last.set(event.getX(keep), event.getY(keep));
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (pan && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInView();
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        return true;
    }

    /** Scales the drawable to fit the content area and centres it. */
    private void fitImage() {
        Drawable d = getDrawable();
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || viewW <= 0 || viewH <= 0) {
            matrix.reset();
            fitZoom = 1f;
            setImageMatrix(matrix);
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        fitZoom = Math.min(viewW / dw, viewH / dh);
        matrix.setScale(fitZoom, fitZoom);
        matrix.postTranslate((viewW - dw * fitZoom) / 2f, (viewH - dh * fitZoom) / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Centres the image along an axis where it is smaller than the view, and otherwise keeps its
     * edges from moving inside the view.
     */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        matrix.getValues(values);
        float zoom = values[Matrix.MSCALE_X];
        float imageW = d.getIntrinsicWidth() * zoom;
        float imageH = d.getIntrinsicHeight() * zoom;
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = correction(values[Matrix.MTRANS_X], viewW, imageW);
        float dy = correction(values[Matrix.MTRANS_Y], viewH, imageH);
        if (dx != 0 || dy != 0) {
            matrix.postTranslate(dx, dy);
        }
    }

    private static float correction(float trans, float viewSize, float imageSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2f - trans;
        }
        float min = viewSize - imageSize;
        if (trans > 0) {
            return -trans;
        }
        if (trans < min) {
            return min - trans;
        }
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getDrawable() == null) {
                return true;
            }
            matrix.getValues(values);
            float zoom = values[Matrix.MSCALE_X];
            float target = zoom * detector.getScaleFactor();
            float max = fitZoom * MAX_ZOOM_FACTOR;
            if (target < fitZoom) {
                target = fitZoom;
            } else if (target > max) {
                target = max;
            }
            float factor = target / zoom;
            matrix.postScale(factor, factor,
                    detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
            keepInView();
            setImageMatrix(matrix);
            return true;
        }
    }
}
