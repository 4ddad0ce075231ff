package app.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    /**
     * Receives the eraser's result; callbackId is the id the EraserFragment was created with.
     */
    void onBitmapReady(Bitmap bitmap, int callbackId);
}
