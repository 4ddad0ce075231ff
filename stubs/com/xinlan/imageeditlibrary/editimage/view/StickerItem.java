// Stand-in for the image-edit library's sticker item (com.xinlan.imageeditlibrary, not served by
// any registry): one sticker placed on a StickerView.
package com.xinlan.imageeditlibrary.editimage.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One sticker: its bitmap and the matrix that maps the bitmap's pixels into
 * the owning StickerView's coordinates.
 */
public class StickerItem {

    public Bitmap bitmap;
    public Matrix matrix;

    public StickerItem(Bitmap bitmap, Matrix matrix) {
        this.bitmap = bitmap;
        this.matrix = matrix;
    }

    /** Whether the view point (x, y) falls on this sticker's bitmap. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
    }
}
