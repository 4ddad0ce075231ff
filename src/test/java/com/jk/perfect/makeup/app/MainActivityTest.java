/*
 * Drives MainActivity under Robolectric with native graphics, against the host that AppHost starts
 * before each test and stops after it, and checks what each home-screen button starts or shows.
 * Tests open the activity through launch(), which grants the given permissions first, so the
 * start-up permission request asks only for the rest; answer() then plays back the platform's
 * reply to that request. The camera and gallery tests feed a small known picture into the flow and
 * follow it through the real crop activity, and cropToEditor() checks that the editor receives the
 * same pixels. Dialogs are read from the latest one shown, through the texts of its view tree.
 */
package com.jk.perfect.makeup.app;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.perfect.makeup.app.MakeupActivities.*;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** The home screen's jobs, from MainActivity's launch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The store page that the share text ends with and that the rate button opens.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.jk.perfect.makeup.app";
    /**
     * a is the activity under test; home is its controller, kept so a test can recreate the
     * activity and pick up the new instance.
     */
    MainActivity a;
    org.robolectric.android.controller.ActivityController<MainActivity> home;

    /**
     * Each test gets a fresh host; JUnit runs the After method even when a test fails, so the
     * server is always released.
     */
    @Before public void up() throws IOException { AppHost.start(); }
    @After public void down() { AppHost.stop(); }

    /**
     * Permissions are granted before setup so the activity already sees them in onCreate; idling
     * afterwards runs any work the activity posted to the main looper before the test looks at it.
     */
    MainActivity launch(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        a = (home = Robolectric.buildActivity(MainActivity.class).setup()).get();
        idle();
        return a;
    }
    /**
     * Runs everything queued on the main looper now; the helpers below idle after each step so
     * that posted effects are in place before asserting.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    void click(int id) { a.findViewById(id).performClick(); idle(); }
    ShadowActivity sa() { return shadowOf(a); }
    /** Answers the last permission request as the platform would. */
    void answer(boolean granted) {
        // The request goes out as an intent started for result; the loop drains that queue and
        // keeps the last entry. A request must have been made: with none, req stays null and the
        // next line throws.
        Intent req = null;
        for (ShadowActivity.IntentForResult r; (r = sa().getNextStartedActivityForResult()) != null; ) req = r.intent;
        String[] p = req.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] res = new int[p.length];
        // Every requested permission gets the same answer; a grant is also recorded on the
        // application, so later permission checks agree with the reply.
        Arrays.fill(res, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) shadowOf(a.getApplication()).grantPermissions(p);
        // Clears the other started intents so the request intent is not later taken for one the
        // activity started in answer to it.
        sa().clearNextStartedActivities();
        // The reply is delivered in the platform's permission-result shape, with the names and
        // grant results as extras on the result intent.
        sa().receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", p)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", res));
        idle();
    }
    /**
     * Joins the text of every non-empty TextView under v, depth first in child order, each
     * followed by "|"; a title "Exit" and a message "Sure?" give "Exit|Sure?|". Buttons extend
     * TextView, so their labels are included too.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
    /**
     * The most recently shown dialog; anything that is not an AlertDialog would throw
     * ClassCastException here.
     */
    static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }
    static String dialogText() { return texts(dialog().getWindow().getDecorView()); }
    /**
     * which is a Dialog.BUTTON_ constant such as BUTTON_POSITIVE.
     */
    static void press(int which) { dialog().getButton(which).performClick(); idle(); }
    /**
     * Checks that the next started intent opens this app's details screen in the system settings.
     */
    void assertSettingsOpened() {
        Intent i = sa().getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.jk.perfect.makeup.app", i.getDataString());
    }
    /**
     * 40x30 red with one blue pixel at (5, 7), so sameAs catches a flip, shift or rescale as well
     * as a wrong colour.
     */
    static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        b.setPixel(5, 7, Color.BLUE);
        return b;
    }
    /** Runs the crop activity MainActivity started on {@code source}, feeds its result back; returns the editor's intent. */
    Intent cropToEditor(Uri source) throws IOException {
        // MainActivity must have started the crop with request code 203 on the source image.
        ShadowActivity.IntentForResult crop = sa().getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(source, crop.intent.getData());
        // The crop activity runs for real on that same intent, and its result code and intent are
        // fed back as the platform would on its finish.
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        c.crop();
        sa().receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        idle();
        // On the crop result, MainActivity starts the editor with the crop's output uri as its
        // data.
        Intent edit = sa().getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(shadowOf(c).getResultIntent().getData(), edit.getData());
        // The decoded output must equal picture() pixel for pixel, so the crop kept the whole
        // picture unchanged.
        Bitmap out = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(edit.getData()));
        assertTrue(picture().sameAs(out));
        return edit;
    }

    @Test public void openingAsksForAllPermissionsAndSetsUpAdsAndAnalytics() {
        launch();
        // With nothing granted beforehand, start-up asks for all three permissions in this order.
        assertArrayEquals(new String[] {CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                sa().getLastRequestedPermission().requestedPermissions);
        assertNotNull(((AdView) a.findViewById(R.id.adView)).getAdRequest());
        assertEquals("Home Screen Makeup", FirebaseAnalytics.getInstance(a).getCurrentScreen());
    }

    @Test public void cameraPhotoGoesThroughCropToEditor() throws IOException {
        // The camera feature must be present; without it the camera button shows the no-camera
        // dialog instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        launch(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        click(R.id.camera);
        // The capture intent carries an EXTRA_OUTPUT uri for the camera to write to; the test
        // writes the picture there itself.
        ShadowActivity.IntentForResult cam = sa().getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        assertEquals(1337, cam.requestCode);
        File photo = new File(Environment.getExternalStorageDirectory(), "temp_image.png");
        try (OutputStream o = a.getContentResolver().openOutputStream(cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Recreating the activity before the result arrives makes it find the photo's location
        // again after being destroyed and rebuilt.
        a = home.recreate().get();
        // A null data intent means success with the photo only in the EXTRA_OUTPUT location.
        sa().receiveResult(cam.intent, Activity.RESULT_OK, null);
        idle();
        cropToEditor(Uri.fromFile(photo));
    }

    @Test public void noCameraShowsDialogWhoseOkOpensSettings() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        launch(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        click(R.id.camera);
        assertTrue(dialogText().contains("This device has no camera!"));
        // No camera activity may be started when the feature is missing.
        assertNull(sa().getNextStartedActivityForResult());
        press(Dialog.BUTTON_POSITIVE);
        assertSettingsOpened();
    }

    @Test public void galleryPictureGoesThroughCropToEditor() throws IOException {
        // Withholding only READ_EXTERNAL_STORAGE makes the start-up request ask for just that one.
        launch(CAMERA, WRITE_EXTERNAL_STORAGE);
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE}, sa().getLastRequestedPermission().requestedPermissions);
        answer(true);
        click(R.id.gallary);
        ShadowActivity.IntentForResult pick = sa().getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(1, pick.requestCode);
        // The picture is saved as a file plus a media-store row whose DATA column holds its path;
        // the pick result carries only that row's uri, which the crop must then be started on.
        File f = new File(Environment.getExternalStorageDirectory(), "Pictures/mine.png");
        AppHost.writePng(picture(), f);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        Uri row = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        sa().receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
        idle();
        cropToEditor(row);
    }

    @Test public void pickedResultsWithoutImageShowErrors() {
        launch(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Each request code with an unusable result shows its own error toast: gallery (1) with no
        // data, 204 and camera (1337) with no intent, crop (203) with no crop result. Each toast
        // is checked right after its call, since only the latest one is read.
        sa().callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals("Error in loading image from Gallery. Please try again!", ShadowToast.getTextOfLatestToast());
        sa().callOnActivityResult(204, Activity.RESULT_OK, null);
        assertEquals("Error in loading image please try again!", ShadowToast.getTextOfLatestToast());
        sa().callOnActivityResult(1337, Activity.RESULT_OK, null);
        assertEquals("Error in loading image from camera. Please try again!", ShadowToast.getTextOfLatestToast());
        sa().callOnActivityResult(203, Activity.RESULT_OK, new Intent());
        assertEquals("Error while cropping image. Please try again!", ShadowToast.getTextOfLatestToast());
        // A cancelled gallery pick is silent: nothing is started.
        sa().callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertNull(sa().getNextStartedActivity());
        assertNull(sa().getNextStartedActivityForResult());
    }

    @Test public void myAlbumOpensBlenderAlbum() {
        launch(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        click(R.id.my_album);
        assertEquals(BlenderAlbum.class.getName(), sa().getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void shareMoreAppsAndRateOpenTheirLinks() {
        launch(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Share wraps a plain-text send in a chooser; the text is the share_app string followed by
        // the store page.
        click(R.id.share);
        Intent chooser = sa().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(a.getString(R.string.share_app) + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.moreapp);
        Intent more = sa().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en", more.getDataString());
        click(R.id.rate);
        Intent rate = sa().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
    }

    @Test public void privacyInfoAndFeedback() {
        launch(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        click(R.id.privacy);
        AlertDialog p = dialog();
        // The privacy dialog shows the policy text, and its positive button closes it.
        assertTrue(dialogText().contains(a.getString(R.string.privacy_policy)));
        press(Dialog.BUTTON_POSITIVE);
        assertFalse(p.isShowing());
        click(R.id.info);
        AlertDialog info = dialog();
        // Info must open a new dialog, not show the privacy one again, with the app name, the info
        // text, the optin_yesbtn label on its positive button and an icon.
        assertNotSame(p, info);
        assertTrue(info.isShowing());
        String t = dialogText();
        assertTrue(t, t.contains(a.getString(R.string.app_name)) && t.contains(a.getString(R.string.info_text)));
        assertEquals(a.getString(R.string.optin_yesbtn), info.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        assertNotNull(((ImageView) info.findViewById(android.R.id.icon)).getDrawable());
        press(Dialog.BUTTON_POSITIVE);
        click(R.id.feedback);
        // Feedback also goes through a chooser; the wrapped send is addressed to
        // MainActivity.supportEmail.
        Intent mail = sa().getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {MainActivity.supportEmail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Women Photo Makeup", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test public void backAsksBeforeExiting() {
        launch(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        a.onBackPressed();
        idle();
        AlertDialog d = dialog();
        // Buttons are TextViews, so their "Yes|" and "No|" labels are stripped to compare only the
        // title and the message.
        assertEquals("Exit|Do you really want to exit?|", texts(d.getWindow().getDecorView()).replaceAll("(Yes|No)\\|", ""));
        // No closes the dialog and keeps the activity running; a second back followed by Yes
        // finishes it.
        press(Dialog.BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        idle();
        press(Dialog.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        assertTrue(a.isFinishing());
    }

    @Test public void deniedPermissionToastsAndDeniedForGoodOffersSettings() {
        // With the rationale flag set for CAMERA, denying it at start-up only shows a toast and
        // opens no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        launch(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        answer(false);
        assertEquals("Application might not run without this permission", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Revoking READ_EXTERNAL_STORAGE, which has no rationale flag, makes My Album ask for it
        // again; that denial counts as permanent, so a dialog offers the settings screen and the
        // album is not opened.
        shadowOf(a.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
        click(R.id.my_album);
        answer(false);
        assertTrue(dialogText().contains(a.getString(R.string.messageperm)));
        assertNull(sa().getNextStartedActivity());
        press(Dialog.BUTTON_POSITIVE);
        assertSettingsOpened();
    }
}
