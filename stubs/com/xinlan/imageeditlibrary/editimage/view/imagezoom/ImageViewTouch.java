// Stand-in for the image-edit library's zoomable image view (com.xinlan.imageeditlibrary, not
// served by any registry): pinch zoom on top of ImageViewTouchBase's fit.
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ImageViewTouch extends ImageViewTouchBase {

    private final ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context) {
        super(context);
        scaleDetector = createDetector(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = createDetector(context);
    }

    private ScaleGestureDetector createDetector(Context context) {
        return new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** With scale enabled, pinches zoom the image; otherwise touches go to ImageView. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScaleEnabled()) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
