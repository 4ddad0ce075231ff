/*
 * Robolectric tests for EditImageActivity. Each test opens the editor with AppHost's crop intent
 * and leaves the eraser with Done, then drives the beauty sliders, background picks, saving,
 * taking a new photo and the back button through the real views. Seek bars are driven by setting
 * their progress and calling the stop-tracking callback. Background and server work is awaited
 * with AppHost.waitFor, which advances the main looper and sleeps so worker threads can run.
 * Expected images are rebuilt with the same PhotoProcessing call, or decoded from the catalogue
 * data folder, and compared pixel for pixel with sameAs.
 */
package com.jk.perfect.makeup.app;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.jk.perfect.makeup.app.MakeupActivities.EditImageActivity;
import com.jk.perfect.makeup.app.MakeupExtras.ResourceCatalog;
import com.jk.perfect.makeup.app.data.GalleryReader;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The editor's beauty, background, save, new-photo and back jobs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorBeautySaveTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The editor under test; cropInto replaces it after a recreate.
     */
    EditImageActivity a;
    /**
     * Kept so the camera test can recreate this same editor, as happens while the camera app is in
     * front.
     */
    org.robolectric.android.controller.ActivityController<EditImageActivity> editor;

    /**
     * Storage is set to mounted before each test; the camera test changes the state partway
     * through.
     */
    @Before public void up() throws Exception { AppHost.start(); ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); }
    @After public void down() { AppHost.stop(); }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; idle(0) runs only what
     * is already queued.
     */
    static void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * A 40×30 bitmap whose even columns hold one fixed colour and whose odd columns hold color, so
     * the filters work on two tones rather than on a flat image.
     */
    static Bitmap photo(int color) {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        for (int x = 0; x < 40; x += 2) for (int y = 0; y < 30; y++) b.setPixel(x, y, 0xff204080);
        return b;
    }

    /**
     * Writes a new photo(color) as PNG to f through the content resolver, as the camera or gallery
     * result the editor will read, and returns it for later comparison.
     */
    Bitmap png(Uri f, int color) throws Exception {
        Bitmap b = photo(color);
        try (OutputStream o = app.getContentResolver().openOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        return b;
    }

    // Starts the editor as MainActivity does after a crop, and takes the photo out of the eraser with Done.
    void open() throws Exception {
        // Keeps the controller so that a later recreate() works on this same activity.
        a = (editor = Robolectric.buildActivity(EditImageActivity.class, AppHost.editorIntent(photo(0xffc08060))).setup()).get();
        idle(0);
        // Done hands the photo from the eraser over to the editor.
        a.findViewById(R.id.iv_done).performClick();
        idle(0);
    }

    static Bitmap shown(ImageView v) { return ((BitmapDrawable) v.getDrawable()).getBitmap(); }

    /**
     * Sets a bar and reports the release. If any bar is then non-zero, it waits until mainImage
     * shows a different bitmap; with all bars at zero the original is expected to be shown at
     * once, so there is nothing to wait for. Returns the bitmap now shown.
     */
    Bitmap release(int bar, int value) throws Exception {
        Bitmap before = shown(a.mainImage);
        SeekBar s = a.findViewById(bar);
        s.setProgress(value);
        // setProgress alone does not start the preview; the test calls the listener's stop
        // callback directly, as when a finger lifts.
        shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
        if (bars() > 0) AppHost.waitFor(() -> shown(a.mainImage) != before);
        return shown(a.mainImage);
    }

    /**
     * Sum of the three bars; zero means no adjustment is pending.
     */
    int bars() { return ((SeekBar) a.findViewById(R.id.smooth_value_bar)).getProgress() + ((SeekBar) a.findViewById(R.id.white_skin_value_bar)).getProgress() + ((SeekBar) a.findViewById(R.id.contrast)).getProgress(); }

    /**
     * Scrolls pos into view, then sends a down and an up 50 ms apart at the item's centre, so the
     * list's own touch handling sees a real tap rather than a performClick.
     */
    void tap(int pos) {
        RecyclerView r = a.backgroundRecyclerView;
        r.scrollToPosition(pos);
        idle(50);
        View c = r.getLayoutManager().findViewByPosition(pos);
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Text of the latest dialog's message view, used for the camera and storage error dialogs.
     */
    static String message() { return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString(); }

    @Test public void beautyPreviewsAppliesAndRestores() throws Exception {
        open();
        // A copy that cannot change, so later checks can tell whether the original pixels were
        // altered in place.
        Bitmap photo = a.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        a.beautyButton.performClick();
        assertEquals(View.VISIBLE, a.beautyLayout.getVisibility());
        release(R.id.smooth_value_bar, 5);
        Bitmap preview = release(R.id.white_skin_value_bar, 4);
        Bitmap expected = photo.copy(Bitmap.Config.ARGB_8888, true);
        // The preview must equal a single PhotoProcessing pass with smooth 5 and white 4 on the
        // unchanged photo, which shows that the second release recomputes from the original rather
        // than stacking on the first preview.
        PhotoProcessing.handleSmoothAndWhiteSkin(expected, 5, 4);
        assertTrue(expected.sameAs(preview));
        assertFalse(photo.sameAs(preview));
        // Previewing never changes originalBitmap.
        assertTrue(photo.sameAs(a.originalBitmap));
        release(R.id.smooth_value_bar, 0);
        // With both bars back at 0, the original object itself is shown, not a copy of it.
        assertSame(a.originalBitmap, release(R.id.white_skin_value_bar, 0));
        // Different smooth levels must give different images, which shows that the level actually
        // reaches the filter.
        assertFalse(release(R.id.smooth_value_bar, 2).sameAs(release(R.id.smooth_value_bar, 8)));
        preview = release(R.id.smooth_value_bar, 7);
        // Apply commits the current preview: it becomes originalBitmap and is shown, the save
        // button turns fully opaque, the bars reset and the panel closes.
        a.applyButton.performClick();
        assertEquals(255, a.saveButton.getImageAlpha());
        assertEquals(1f, a.saveButton.getAlpha(), 0f);
        assertTrue(preview.sameAs(a.originalBitmap));
        assertSame(a.originalBitmap, shown(a.mainImage));
        assertEquals(0, bars());
        assertEquals(View.GONE, a.beautyLayout.getVisibility());
        Bitmap applied = a.originalBitmap;
        a.beautyButton.performClick();
        release(R.id.white_skin_value_bar, 9);
        // Leaving the panel with back_to_main drops the unapplied preview and shows the applied
        // image again.
        a.findViewById(R.id.back_to_main).performClick();
        assertSame(applied, shown(a.mainImage));
        assertEquals(0, bars());
    }

    @Test public void contrastGainFollowsTheBar() throws Exception {
        open();
        a.beautyButton.performClick();
        // Each row holds a bar value followed by the expected red, green and blue of pixel (1, 0),
        // which lies in an odd column holding the base colour; from value 3 on, red stays at 255.
        int[][] want = {{1, 182, 118, 86}, {2, 246, 161, 118}, {3, 255, 182, 134}, {4, 255, 195, 144}, {6, 255, 246, 182}};
        for (int[] w : want) {
            int p = release(R.id.contrast, w[0]).getPixel(1, 0);
            // A tolerance of 1 per channel allows for rounding in the filter.
            assertEquals(w[1], p >> 16 & 255, 1);
            assertEquals(w[2], p >> 8 & 255, 1);
            assertEquals(w[3], p & 255, 1);
        }
    }

    @Test public void backgroundBundledAndFromServer() throws Exception {
        open();
        a.backgroundButton.performClick();
        RecyclerView r = a.backgroundRecyclerView;
        assertEquals(View.VISIBLE, r.getVisibility());
        // 20 bundled backgrounds are present before any server items arrive.
        assertEquals(20, a.backgroundAdapter.getItemCount());
        tap(3);
        assertEquals(View.GONE, r.getVisibility());
        // Tapping item 3 closes the list and shows the bundled drawable a3.
        assertTrue(BitmapFactory.decodeResource(app.getResources(), R.drawable.a3).sameAs(shown(a.backgroundImage)));
        // The catalogue list loads in the background from the local server; the test waits until
        // its three items reach the shared static list.
        AppHost.waitFor(() -> EditImageActivity.backgroundItems.size() == 3);
        a.backgroundButton.performClick();
        idle(50);
        // Scrolling to the end starts loading more, and 2100 ms of looper time gives that step
        // time to post its items.
        r.scrollBy(0, 5000);
        idle(2100);
        // 20 bundled items plus 3 from the server; null entries, such as the marker the offline
        // test sees while loading, are not counted.
        assertEquals(23, a.backgroundAdapter.items.stream().filter(java.util.Objects::nonNull).count());
        // Server items are URLs under the catalogue base; index 21 is the second server item,
        // 2.png.
        assertEquals(ResourceCatalog.baseUrl + "data/Background_Eraser/2.png", a.backgroundAdapter.getItemUri(21));
        tap(21);
        Bitmap two = BitmapFactory.decodeFile(System.getProperty("basedir", ".") + "/stubs/catalogue/data/Background_Eraser/2.png");
        AppHost.waitFor(() -> a.backgroundImage.getDrawable() != null && two.sameAs(shown(a.backgroundImage)));
        // The background view is the workspace's first child, so everything else draws over it.
        assertEquals(0, a.workSpace.indexOfChild(a.backgroundImage));
    }

    @Test public void saveWritesTheWorkSpace() throws Exception {
        open();
        a.backgroundButton.performClick();
        idle(50);
        tap(1);
        // Start time, used to check that the file name is a millisecond timestamp taken during the
        // save.
        long t = System.currentTimeMillis();
        a.saveButton.performClick();
        // Without the write permission, the click asks for it; the test grants it and feeds the
        // result back as the system would.
        PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Renders the workspace as it stands, as the reference the saved JPEG is compared with.
        Bitmap ws = Bitmap.createBitmap(a.workSpace.getWidth(), a.workSpace.getHeight(), Bitmap.Config.ARGB_8888);
        a.workSpace.draw(new Canvas(ws));
        AppHost.waitFor(() -> shadowOf(a).getResultIntent() != null);
        Intent res = shadowOf(a).getResultIntent();
        String path = res.getStringExtra("file_path");
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(path, res.getStringExtra("extra_output"));
        assertTrue(res.getBooleanExtra("image_is_edit", false));
        File f = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Makeup"), f.getParentFile());
        // The file name without .jpg must parse as a time between t and now.
        long named = Long.parseLong(f.getName().replace(".jpg", ""));
        assertTrue(named >= t && named <= System.currentTimeMillis());
        assertEquals("Image Saved: " + path, ShadowToast.getTextOfLatestToast());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        assertEquals("image/jpeg", o.outMimeType);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(ws.getWidth(), saved.getWidth());
        assertEquals(ws.getHeight(), saved.getHeight());
        long diff = 0;
        for (int x = 0; x < ws.getWidth(); x++) for (int y = 0; y < ws.getHeight(); y++) {
            int p = ws.getPixel(x, y), q = saved.getPixel(x, y);
            for (int s = 0; s < 24; s += 8) diff += Math.abs((p >> s & 255) - (q >> s & 255));
        }
        // JPEG is lossy, so the mean absolute difference per channel only has to stay below 4, not
        // reach zero.
        assertTrue(diff / (3.0 * ws.getWidth() * ws.getHeight()) < 4);
        // The saved file must be the first image GalleryReader returns, so it has been entered in
        // MediaStore.
        assertEquals(path, new GalleryReader(a).queryImages().get(0).getPath());
        // After saving, a dialog offers another app; its positive button opens that app's store
        // page.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(d.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=com.jk.bridalmakeupJewellery.stylishJewellery.cameraJewellery", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test public void jewelleryNoAndUnwritableSave() throws Exception {
        open();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.saveButton.performClick();
        AppHost.waitFor(() -> shadowOf(a).getResultIntent() != null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog and starts nothing.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        File dir = new File(Environment.getExternalStorageDirectory(), "Makeup");
        for (File f : dir.listFiles()) f.delete();
        // Replacing the Makeup folder with a plain file of the same name makes the next save fail;
        // the error toast must then show, with no new offer dialog.
        assertTrue(dir.delete() && dir.createNewFile());
        a.saveButton.performClick();
        AppHost.waitFor(() -> app.getString(R.string.save_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    // Feeds the capture or pick back, crops through the crop activity and returns the crop to the editor.
    Bitmap cropInto(int code, Uri data) throws Exception {
        // The editor must have asked for a result with the expected request code.
        IntentForResult got = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, got.requestCode);
        // The photo is written where the editor will read it: the picked Uri for the gallery, or
        // the camera intent's EXTRA_OUTPUT when data is null.
        Bitmap photo = png(data != null ? data : (Uri) got.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 0xff30c050);
        if (code == 1337) a = editor.recreate().get(); // the camera app in front: the editor may be recreated meanwhile
        // The result goes to the possibly recreated activity; for the camera, its data is null.
        shadowOf(a).receiveResult(got.intent, RESULT_OK, new Intent().setData(data));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The editor must then start cropping with request code 203.
        assertEquals(203, crop.requestCode);
        // The real crop activity is built and its crop button pressed, and its result code and
        // intent are handed back to the editor.
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        c.getCropButton().performClick();
        shadowOf(a).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        idle(0);
        return photo;
    }

    /**
     * After a new photo, the eraser fragment must show it, the beauty and sticker panels must be
     * closed, the bars must be zero and the eraser button must be enabled again.
     */
    void assertNewPhotoInEraser(Bitmap photo) {
        ImageView eraser = a.getSupportFragmentManager().findFragmentByTag("fragment_screen").getView().findViewById(R.id.drawingImageView);
        assertTrue(photo.sameAs(shown(eraser)));
        assertEquals(View.GONE, a.beautyLayout.getVisibility());
        assertEquals(View.GONE, a.stickersListLayout.getVisibility());
        assertEquals(0, bars());
        assertTrue(a.eraserButton.isEnabled());
    }

    @Test public void newPhotoFromCameraAndGallery() throws Exception {
        open();
        a.jewelleryButton.performClick();
        a.applyButton.performClick();
        // Applying jewellery disables the eraser button; the new photo must enable it again.
        assertFalse(a.eraserButton.isEnabled());
        a.beautyButton.performClick();
        // A pending smooth preview, which the new photo has to reset.
        release(R.id.smooth_value_bar, 3);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        a.cameraButton.performClick();
        assertNewPhotoInEraser(cropInto(1337, null));
        a.beautyButton.performClick();
        // The gallery path reuses the same checks, this time with a picked Uri.
        a.galleryButton.performClick();
        assertNewPhotoInEraser(cropInto(1, Uri.fromFile(new File(app.getCacheDir(), "picked.png"))));
    }

    @Test public void cameraNeedsCameraAndMountedStorage() throws Exception {
        open();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        a.cameraButton.performClick();
        // Without the camera feature, a dialog explains why and nothing is started.
        assertEquals("This device has no camera!", message());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        a.cameraButton.performClick();
        assertEquals("Storage is not available!", message());
        // Read-only storage still allows picking from the gallery, though not using the camera.
        a.galleryButton.performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Clears the old dialogs so message() reads the new one.
        ShadowDialog.reset();
        a.galleryButton.performClick();
        assertEquals("Storage is not available!", message());
        // Removed storage blocks the gallery pick as well.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test public void backClosesPanelsInOrder() throws Exception {
        open();
        Bitmap photo = a.originalBitmap;
        a.backgroundButton.performClick();
        a.jewelleryButton.performClick();
        View back = a.findViewById(R.id.back_btn);
        // Back closes the most recent panel first (the background list, then the sticker list,
        // then beauty, dropping its preview) and finishes the editor only when no panel is open.
        back.performClick();
        assertEquals(View.GONE, a.backgroundRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, a.stickersListLayout.getVisibility());
        back.performClick();
        assertEquals(View.GONE, a.stickersListLayout.getVisibility());
        a.beautyButton.performClick();
        release(R.id.contrast, 3);
        back.performClick();
        assertEquals(View.GONE, a.beautyLayout.getVisibility());
        assertSame(photo, shown(a.mainImage));
        assertEquals(0, bars());
        assertFalse(a.isFinishing());
        back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test public void applyWithoutPreviewKeepsThePhoto() throws Exception {
        open();
        Bitmap photo = a.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        a.beautyButton.performClick();
        // A zero bar shows the original object itself.
        assertSame(a.originalBitmap, release(R.id.smooth_value_bar, 0));
        assertTrue(a.applyButton.isEnabled());
        // Apply without a real preview must neither recycle nor replace the photo, since the
        // preview and the original are then the same object.
        a.applyButton.performClick();
        assertFalse(a.originalBitmap.isRecycled());
        assertTrue(photo.sameAs(a.originalBitmap));
        assertSame(a.originalBitmap, shown(a.mainImage));
    }

    @Test public void loadMoreOfflineAppendsNothing() throws Exception {
        open();
        AppHost.waitFor(() -> EditImageActivity.backgroundItems.size() == 3);
        // With no active network, the load-more step has nothing to fetch.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.backgroundButton.performClick();
        idle(50);
        a.backgroundRecyclerView.scrollBy(0, 5000);
        // Just after the scroll, slot 20 holds the null loading marker.
        assertNull(a.backgroundAdapter.items.get(20));
        idle(2100);
        // After the wait the marker is gone, and only the 20 bundled items remain even though the
        // server items are already loaded.
        assertEquals(20, a.backgroundAdapter.getItemCount());
    }
}
