// Stand-in for the image-edit library's media-scanner helper (com.xinlan.imageeditlibrary, not
// served by any registry; ablumUpdate is the library's own spelling): enters a saved image in
// MediaStore so the album finds it.
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class FileUtil {

    private static final String TAG = "MediaStoreEntry";

    private FileUtil() {
    }

    /**
     * Inserts a row for the JPEG at path into MediaStore.Images.Media.EXTERNAL_CONTENT_URI. A
     * failure (no media provider, refused insert) is logged and otherwise ignored: the file itself
     * is already saved.
     */
    @SuppressWarnings("deprecation")
    public static void ablumUpdate(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        File file = new File(path);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, now);
        try {
            if (context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) == null) {
                Log.w(TAG, "MediaStore did not take " + path);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not enter " + path + " in MediaStore", e);
        }
    }
}
