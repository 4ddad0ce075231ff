// Stand-in for the image-edit library's sticker item (com.xinlan.imageeditlibrary, not served by
// any registry): one sticker placed on a StickerView.
package com.xinlan.imageeditlibrary.editimage.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One sticker: its bitmap {@code a} and the matrix {@code g} that maps the bitmap's pixels into
 * the owning StickerView's coordinates.
 */
public class a_2 {

    public Bitmap a;
    public Matrix g;

    public a_2(Bitmap bitmap, Matrix matrix) {
        this.a = bitmap;
        this.g = matrix;
    }

    /** Whether the view point (x, y) falls on this sticker's bitmap. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!g.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] < a.getWidth() && point[1] < a.getHeight();
    }
}
