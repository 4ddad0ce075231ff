package com.jk.perfect.makeup.app.task;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.jk.perfect.makeup.app.MakeupActivities.EditImageActivity;
import com.jk.perfect.makeup.app.MakeupActivities.ImageLoaderBaseActivity;

/**
 * Bakes what lies over the editor's photo into a copy of it. The overlay view (the sticker
 * panel) covers main_image exactly, so a point in its coordinates maps to a photo pixel by the
 * inverse of the image view's image matrix. Subclasses draw with that matrix and take the
 * result back on the main thread.
 */
public abstract class OverlayTask extends AsyncTask<Bitmap, Void, Bitmap> {

    protected final EditImageActivity activity;
    private Dialog progress;
    /** Copy of mainImage's image matrix (bitmap pixel to view), taken on the main thread. */
    private final Matrix imageMatrix = new Matrix();

    public OverlayTask(EditImageActivity activity) {
        this.activity = activity;
    }

    /** Draws the overlay onto canvas; matrix maps overlay-view coordinates to photo pixels. */
    public abstract void drawStickers(Canvas canvas, Matrix matrix);

    /** Receives the finished photo on the main thread (null if there was no photo). */
    public abstract void applyResult(Bitmap bitmap);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The image view draws the photo at its padding, then through its image matrix.
        imageMatrix.set(activity.mainImage.getImageMatrix());
        imageMatrix.postTranslate(activity.mainImage.getPaddingLeft(), activity.mainImage.getPaddingTop());
        progress = ImageLoaderBaseActivity.createProgressDialog(activity, "Loading.....", false);
        progress.show();
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        if (params == null || params.length == 0 || params[0] == null || params[0].isRecycled()) {
            return null;
        }
        Bitmap result = params[0].copy(Bitmap.Config.ARGB_8888, true);

        Matrix matrix = new Matrix();
        // A matrix that cannot be inverted (zero scale) leaves the identity.
        imageMatrix.invert(matrix);

        Canvas canvas = new Canvas(result);
        drawStickers(canvas, matrix);
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        dismissProgress();
        applyResult(result);
    }

    @Override
    protected void onCancelled(Bitmap result) {
        super.onCancelled(result);
        dismissProgress();
        if (result != null && !result.isRecycled()) {
            result.recycle();
        }
    }

    private void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                // The window is already gone with its activity.
            }
        }
        progress = null;
    }
}
