// Stand-in for the Android Image Cropper library's activity (not served by any registry): crops the
// source to the padded rectangle and returns the PNG's Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image given as the intent's data with its crop rectangle and a Crop button. Finishes
 * with RESULT_OK and the cropped PNG's Uri as the result's data, or with
 * {@link CropImage#CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE} when the source can't be read or the
 * PNG can't be written.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";

    private Bitmap source;
    private float paddingRatio;
    private Button cropButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        source = decode(intent.getData());
        if (source == null) {
            finishWithError();
            return;
        }
        paddingRatio = intent.getFloatExtra(CropImage.EXTRA_PADDING_RATIO, 0f);
        String guidelines = intent.getStringExtra(CropImage.EXTRA_GUIDELINES);

        CropImageView cropView = new CropImageView(this);
        cropView.setImageBitmap(source);
        cropView.setPaddingRatio(paddingRatio);
        if (guidelines != null) {
            cropView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }
        cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(v -> crop());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(cropButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public Button getCropButton() {
        return cropButton;
    }

    /** The Crop button's action: writes the crop rectangle as a PNG in the cache folder and finishes. */
    public void crop() {
        Rect rect = CropImageView.cropRect(source.getWidth(), source.getHeight(), paddingRatio);
        Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
        File out;
        try {
            out = File.createTempFile("cropped_", ".png", getCacheDir());
            try (FileOutputStream stream = new FileOutputStream(out)) {
                if (!cropped.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                    throw new IOException("PNG not written");
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not write the cropped image", e);
            finishWithError();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        finish();
    }

    /** The image at {@code uri}, or null when it can't be opened or decoded. */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Could not read " + uri, e);
            return null;
        }
    }

    private void finishWithError() {
        // An empty result, so getActivityResult gives a CropResult whose Uri is null.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent());
        finish();
    }
}
