package app.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    void onBitmapReady(Bitmap bitmap, int rot);
}
