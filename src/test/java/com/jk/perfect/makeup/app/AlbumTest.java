/*
 * Robolectric tests that drive the album screen end to end. Each test starts AppHost, writes
 * single-colour bitmaps to external storage and enters them in MediaStore with put, then builds
 * BlenderAlbum and checks the grid, the detail fragment shown in its frame, delete, share and back
 * handling. The helpers idle the main looper after each step so posted work and fragment
 * transactions land before the assertions run. shows() recognises an image by the colour of its
 * centre pixel, so no test compares the exact bytes of a decoded or recompressed image.
 */
package com.jk.perfect.makeup.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jk.perfect.makeup.app.MakeupActivities.BlenderAlbum;
import com.jk.perfect.makeup.app.MakeupActivities.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The album: list, detail, delete, share and back, on images under a Makeup folder entered in MediaStore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    /**
     * The Robolectric application, used for the content resolver and for permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by two(); tests that never call it leave these null.
     */
    private File red, blue;

    /**
     * AppHost.start registers the MediaStore and Picasso providers and starts a new catalogue
     * server, so it runs before every test and stop after it.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Writes a 60×40 image of one colour to dir/name under external storage, choosing PNG or JPEG
     * by the name's ending, and calls the library's album update so MediaStore gets a row for the
     * file.
     */
    private File put(String dir, String name, int color) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG at quality 95 still shifts a solid colour slightly, which is why shows()
            // compares with a tolerance instead of exactly.
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        com.xinlan.imageeditlibrary.editimage.utils.FileUtil.ablumUpdate(app, f.getAbsolutePath());
        return f;
    }

    /**
     * Two images in the Makeup folder, red written first and blue second; the listing checks
     * expect blue at position 0 and red at position 1.
     */
    private void two() throws Exception {
        red = put("Makeup", "abcdefghijklmnopqrstu.png", Color.RED);
        blue = put("Makeup", "long_name_for_a_makeup_pic.jpg", Color.BLUE);
    }

    /**
     * Runs the tasks already queued on the paused main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when d is a bitmap whose centre pixel is within 19 of color in each of red, green and
     * blue; alpha is ignored. Example: a decoded JPEG blue of (3, 0, 248) still matches
     * Color.BLUE, because 3, 0 and 7 are all below 20.
     */
    private static boolean shows(Drawable d, int color) {
        if (!(d instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(color)) < 20 && Math.abs(Color.green(p) - Color.green(color)) < 20
                && Math.abs(Color.blue(p) - Color.blue(color)) < 20;
    }

    /**
     * Counts the MediaStore rows whose DATA column equals path: 1 while the image is entered, 0
     * once it has been removed.
     */
    private int rows(String path) {
        try (Cursor c = app.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.DATA + "=?", new String[]{path}, null)) {
            return c.getCount();
        }
    }

    private static RecyclerView list(BlenderAlbum a) {
        return a.findViewById(R.id.album_list);
    }

    /**
     * Builds and resumes the album with the given intent (null when it is not reached from home),
     * then idles so the list is filled before any assertion.
     */
    private static BlenderAlbum album(Intent i) {
        BlenderAlbum a = Robolectric.buildActivity(BlenderAlbum.class, i).setup().get();
        idle();
        return a;
    }

    /**
     * Clicks the item at pos, which should put a detail fragment into R.id.frame, and returns that
     * fragment after idling.
     */
    private static Fragment open(BlenderAlbum a, int pos) {
        list(a).findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
        return detail(a);
    }

    private static Fragment detail(BlenderAlbum a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Sends a single down or up at (10, 10) straight to v; the detail checks rely on the image
     * reacting to the release, not to the press.
     */
    private static void tap(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** Home → My Album (READ granted): Makeup images only, newest first, 2 columns, names cut after 25, Glide thumbnails. */
    @Test
    public void listFromHome() throws Exception {
        two();
        // A green image outside the Makeup folder must not be listed, so the count has to stay at
        // 2.
        put("Pictures", "elsewhere.png", Color.GREEN);
        // The grant comes before MainActivity is built, so the My Album click leads straight to
        // starting BlenderAlbum.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_album).performClick();
        // The click starts an activity; the recorded intent is then passed into album(), so the
        // album receives exactly what home sent.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(BlenderAlbum.class.getName(), i.getComponent().getClassName());
        BlenderAlbum a = album(i);
        RecyclerView rv = list(a);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.directory_empty).getVisibility());
        View first = rv.findViewHolderForAdapterPosition(0).itemView, second = rv.findViewHolderForAdapterPosition(1).itemView;
        // Names longer than 25 characters keep their first 25 and gain two dots: the 30-character
        // blue name becomes "long_name_for_a_makeup_pi..", while the red name has exactly 25
        // characters and is shown whole.
        assertEquals("long_name_for_a_makeup_pi..", ((TextView) first.findViewById(R.id.media_name)).getText().toString());
        assertEquals("abcdefghijklmnopqrstu.png", ((TextView) second.findViewById(R.id.media_name)).getText().toString());
        ImageView t0 = first.findViewById(R.id.media_img_bck), t1 = second.findViewById(R.id.media_img_bck);
        // Thumbnails are loaded off the main thread, so waitFor alternates looper time with real
        // sleeps until both centre pixels show the expected colour.
        AppHost.waitFor(() -> shows(t0.getDrawable(), Color.BLUE) && shows(t1.getDrawable(), Color.RED));
    }

    /** No image under a /Makeup/ folder (others elsewhere): the empty note shows and the list hides. */
    @Test
    public void emptyAlbum() throws Exception {
        put("Pictures", "a.png", Color.RED);
        // MyMakeup contains "Makeup" but is a different folder, so a listing that matched the text
        // anywhere in the path would wrongly show this image.
        put("MyMakeup", "b.png", Color.BLUE);
        BlenderAlbum a = album(null);
        assertEquals(0, list(a).getAdapter().getItemCount());
        assertEquals(View.GONE, list(a).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.directory_empty).getVisibility());
    }

    /** Tapping an image opens it in the album's frame; a tap (release) hides the bottom menu, the next shows it. */
    @Test
    public void detail() throws Exception {
        two();
        BlenderAlbum a = album(null);
        // Position 1 is the older red image, so the arguments must carry red's path and the index
        // 1.
        Fragment f = open(a, 1);
        assertEquals(red.getAbsolutePath(), f.getArguments().getString("image_path"));
        assertEquals(1, f.getArguments().getInt("image_position"));
        // The detail's view must sit directly in the album's frame, not in a separate activity.
        assertSame(a.findViewById(R.id.frame), f.getView().getParent());
        ImageView img = f.getView().findViewById(R.id.mainImageView);
        assertTrue(shows(img.getDrawable(), Color.RED));
        View menu = f.getView().findViewById(R.id.menuBottom);
        // A press alone leaves the menu visible; the menu toggles only on release.
        tap(img, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(img, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, menu.getVisibility());
        // Hiding the menu must also start an animation on it, not just change its visibility.
        assertNotNull(menu.getAnimation());
        tap(img, MotionEvent.ACTION_DOWN);
        tap(img, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertNotNull(menu.getAnimation());
    }

    /** Delete asks first; Cancel keeps all, Yes removes file, row and list entry and closes the detail. */
    @Test
    public void delete() throws Exception {
        two();
        BlenderAlbum a = album(null);
        Fragment f = open(a, 1);
        View del = f.getView().findViewById(R.id.delButton);
        // The first delete is cancelled so the test can check that Cancel changes nothing.
        del.performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(R.string.removeoption), shadowOf(d).getTitle().toString());
        assertEquals(a.getString(R.string.deleteimage), shadowOf(d).getMessage().toString());
        // After Cancel, the file, its MediaStore row, both list items and the same detail fragment
        // must all remain.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(red.exists());
        assertEquals(1, rows(red.getAbsolutePath()));
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertSame(f, detail(a));
        del.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes is handled through the looper, so the test idles before checking the file, the row,
        // the list and the detail.
        idle();
        assertFalse(red.exists());
        assertEquals(0, rows(red.getAbsolutePath()));
        // Only red's row is removed; blue's row and list item remain, and blue moves to position
        // 0.
        assertEquals(1, rows(blue.getAbsolutePath()));
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("long_name_for_a_makeup_pi..",
                ((TextView) list(a).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.media_name)).getText().toString());
        assertNull(detail(a));
        // Deleting closes only the detail; the album itself stays open.
        assertFalse(a.isFinishing());
    }

    /** Share enters the image in MediaStore as MyImage and opens a chooser around ACTION_SEND image/jpeg with that Uri. */
    @Test
    public void share() throws Exception {
        two();
        BlenderAlbum a = album(null);
        // Position 0 is blue, so the shared stream must decode to blue.
        open(a, 0).getView().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri must be a MediaStore entry titled MyImage, not a Uri for the file itself.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{Media.TITLE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("MyImage", c.getString(0));
        }
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertTrue(shows(new BitmapDrawable(a.getResources(), BitmapFactory.decodeStream(in)), Color.BLUE));
        }
    }

    /** The back key and a tap on the back button close the details, newest first, then the album. */
    @Test
    public void back() throws Exception {
        two();
        BlenderAlbum a = album(null);
        // Three details are stacked (blue, red, blue), with the newest on top.
        open(a, 0);
        open(a, 1);
        open(a, 0);
        // Each back press should remove the top detail, leaving red on top after the first, blue
        // after the second and none after the third; each array entry is the path expected on top
        // after one press, and null means no detail.
        for (String left : new String[]{red.getAbsolutePath(), blue.getAbsolutePath(), null}) {
            // A full key press, down then up, as a device would send it.
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            assertEquals(left, detail(a) == null ? null : detail(a).getArguments().getString("image_path"));
        }
        // Emptying the detail stack must not finish the album.
        assertFalse(a.isFinishing());
        assertNotNull(open(a, 1));
        View back = a.findViewById(R.id.album_back);
        // The button's window position becomes a touch at its centre, sent through the decor view,
        // so the event takes the same path as a real finger on the screen.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f, 0));
        }
        idle();
        // With a detail open, the back button closes it and the album keeps running; with no
        // detail open, the next click finishes the album.
        assertNull(detail(a));
        assertFalse(a.isFinishing());
        back.performClick();
        idle();
        assertTrue(a.isFinishing());
    }
}
