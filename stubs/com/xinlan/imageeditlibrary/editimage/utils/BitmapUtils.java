// Stand-in for the image-edit library's bitmap file writer (com.xinlan.imageeditlibrary, not
// served by any registry): saves a bitmap as a JPEG file.
package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    private static final int JPEG_QUALITY = 90;

    private BitmapUtils() {
    }

    /**
     * Writes bitmap as a JPEG to path, creating missing parent folders. Returns true when the
     * file was written; false for a null or recycled bitmap, an empty path or any failure (a
     * partly written file is then removed).
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        boolean written;
        try (OutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException | RuntimeException e) {
            written = false;
        }
        if (!written) {
            file.delete();
        }
        return written;
    }
}
