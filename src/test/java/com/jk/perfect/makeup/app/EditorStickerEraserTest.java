/*
 * Robolectric tests drive the photo editor through its eraser screen and sticker panels using
 * synthesised touches, clicks and main-looper time. open() fills a bitmap with RED, starts the
 * editor with it through AppHost and idles the looper. The helpers then read results back as
 * pixels from the views' BitmapDrawables. Every interaction is followed by idle() so posted work
 * runs before the asserts, and later() advances the clock for delayed loads. Each test is wrapped
 * in AppHost.start/stop.
 */
package com.jk.perfect.makeup.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jk.perfect.makeup.app.CustomImageView.TouchImageView;
import com.jk.perfect.makeup.app.MakeupActivities.EditImageActivity;
import com.jk.perfect.makeup.app.MakeupExtras.ResourceCatalog;
import com.jk.perfect.makeup.app.adapters.ItemsAdapter;
import com.jk.perfect.makeup.app.editing.StickerCategoriesFragment;
import com.xinlan.imageeditlibrary.editimage.view.StickerItem;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStickerEraserTest {
    /**
     * Opaque, so an untouched pixel equals RED exactly and an erased one reads alpha 0.
     */
    static final int RED = 0xFFCC2233;
    EditImageActivity a;

    @Before public void up() throws Exception { AppHost.start(); }
    @After public void down() { AppHost.stop(); }

    void open(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(RED);
        // setup() runs the activity through create, start and resume; the idle() that follows lets
        // work it posted, such as the eraser screen, land before the test looks.
        a = Robolectric.buildActivity(EditImageActivity.class, AppHost.editorIntent(b)).setup().get();
        idle();
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Advances the paused looper's clock by ms and runs every task due in that time; 2100 ms steps
     * past the 2 s load delay.
     */
    void later(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    void click(int id) { a.findViewById(id).performClick(); idle(); }

    TouchImageView img() { return a.findViewById(R.id.drawingImageView); }

    /**
     * Assumes the view holds a BitmapDrawable. Tests keep the returned bitmap and reread it after
     * later strokes.
     */
    static Bitmap bmp(ImageView v) { return ((BitmapDrawable) v.getDrawable()).getBitmap(); }

    static int alpha(Bitmap b, int x, int y) { return Color.alpha(b.getPixel(x, y)); }

    /**
     * The eraser counts as open while a fragment tagged "fragment_screen" is in the support
     * fragment manager.
     */
    boolean eraserOpen() { return a.getSupportFragmentManager().findFragmentByTag("fragment_screen") != null; }

    /** Finger events along bitmap row y (x0..x1), the finger `lift` px below; a 2nd finger joins at step `two`. */
    void stroke(float y, float x0, float x1, int lift, int two) {
        TouchImageView v = img();
        PointF t = v.getTransForm();
        // Bitmap-to-screen mapping is trans + coordinate × zoom. With trans (0,0), zoom 1, y 50
        // and lift 250, the finger sits at screen y 300.
        float z = v.getCurrentZoom(), sy = t.y + y * z + lift;
        // Twelve events: DOWN at i 0, MOVEs, and UP at i 11.
        for (int i = 0; i <= 11; i++) {
            // x moves over ten steps and is clamped at step 10, so UP repeats the end point. For
            // x0 -10 and x1 210, step 5 gives -10 + 220 × 5 / 10 = 100.
            float sx = t.x + (x0 + (x1 - x0) * Math.min(i, 10) / 10) * z;
            MotionEvent.PointerCoords p = new MotionEvent.PointerCoords(), q = new MotionEvent.PointerCoords();
            // The second pointer rides 40 px below the first; only the first n entries of the
            // arrays are used.
            p.x = sx; p.y = sy; q.x = sx; q.y = sy + 40;
            // Passing two = 99 keeps the stroke single-fingered.
            int n = i >= two ? 2 : 1;
            // Event time is i ms. 261 is ACTION_POINTER_DOWN (5) plus pointer index 1 shifted by 8
            // (256), sent once when the second finger joins.
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? 0 : i == 11 ? 1 : i == two ? 261 : 2, n,
                    new MotionEvent.PointerProperties[] {props(0), props(1)}, new MotionEvent.PointerCoords[] {p, q}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle();
    }

    static MotionEvent.PointerProperties props(int id) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.id = id;
        return p;
    }

    void tap(RecyclerView r, int pos) {
        // Scrolling first makes sure the row is laid out, otherwise findViewByPosition returns
        // null.
        r.scrollToPosition(pos);
        idle();
        View c = r.getLayoutManager().findViewByPosition(pos);
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        // DOWN then UP 50 ms later at the child's centre, delivered to the RecyclerView as a tap
        // on that row.
        r.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, x, y, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(0, 50, 1, x, y, 0));
        idle();
    }

    /** Taps the sticker, then item `item` (0 Apply, 1 Edit) of the popup that shows. */
    void popup(StickerCategoriesFragment s, int pos, int item) {
        tap(s.eyelashList, pos);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        ArrayList<View> l = new ArrayList<>();
        // Finds the popup entry by its label, then climbs to the ListView's direct child so
        // performItemClick gets the row and its position.
        p.getContentView().findViewsWithText(l, item == 0 ? "Apply" : "Edit", View.FIND_VIEWS_WITH_TEXT);
        View row = l.get(0);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView lv = (ListView) row.getParent();
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        idle();
    }

    StickerCategoriesFragment stickers() {
        // The jewellery button opens the sticker panel; its fragment is then read from the
        // activity.
        click(R.id.jewellery_btn);
        return a.stickerFragment;
    }

    int thumb(RecyclerView r, int pos, int id) {
        r.scrollToPosition(pos);
        idle();
        View v = r.getLayoutManager().findViewByPosition(pos);
        // Width of the bitmap shown at that row, or 0 while the row isn't laid out; waitFor polls
        // it until the expected image has loaded.
        return v == null ? 0 : bmp(v.findViewById(id)).getWidth();
    }

    /**
     * 5000 px reaches the end of any list here; the 20 ms let the scroll's posted work run.
     */
    void scrollEnd(RecyclerView r) { r.scrollBy(0, 5000); later(20); }

    // Eraser on the opened photo: stroke (raised by the offset), undo, redo, Done makes it the photo; back gives no result.
    @Test public void eraserOnOpenedPhoto() throws Exception {
        open(200, 100);
        Bitmap mask = bmp(img());
        // Lifted 250 px below row 50; with the default offset the erase lands on row 50, and x
        // runs from -10 to 210, past both edges of the 200 px photo.
        stroke(50, -10, 210, 250, 99);
        assertEquals(0, alpha(mask, 100, 50));
        // Row 5 is outside the default brush width.
        assertEquals(RED, mask.getPixel(100, 5));
        click(R.id.iv_undo);
        assertEquals(RED, mask.getPixel(100, 50));
        click(R.id.iv_redo);
        assertEquals(0, alpha(mask, 100, 50));
        click(R.id.iv_done);
        Bitmap p = a.originalBitmap;
        // Done makes the erased mask the editor's originalBitmap and shows it in mainImage.
        assertSame(p, bmp(a.mainImage));
        assertEquals(0, alpha(p, 100, 50));
        // x 3 is erased because the stroke began left of the photo.
        assertEquals(0, alpha(p, 3, 50));
        assertEquals(RED, p.getPixel(100, 5));
        assertEquals(RED, p.getPixel(100, 95));
        assertFalse(eraserOpen());

        // A fresh session; leaving it with back keeps no result.
        open(200, 100);
        stroke(50, -10, 210, 250, 99);
        click(R.id.back);
        assertFalse(eraserOpen());
        assertNull(a.originalBitmap);
    }

    // Ten categories (names, icons), grid k alone with its twelve bundled stickers; the end loads the server's entries.
    @Test public void stickerCategories() throws Exception {
        open(200, 100);
        // Done closes the eraser so the editor's buttons can be reached.
        click(R.id.iv_done);
        StickerCategoriesFragment s = stickers();
        assertEquals(View.VISIBLE, a.stickersListLayout.getVisibility());
        RecyclerView c = s.categoryList;
        assertEquals(10, c.getAdapter().getItemCount());
        String[] names = {"Eye lashes", "Blush Ons", "Lenses", "Lipsticks", "Ear Rings", "Hair bands", "Hair Styles", "Hats", "Sun Glasses", "Face Costumes"};
        RecyclerView[] g = {s.eyelashList, s.blushList, s.lensList, s.lipstickList, s.earringList, s.hairBandList, s.hairStyleList, s.hatList, s.sunglassList, s.faceList};
        for (int i = 9; i >= 0; i--) {
            int k = i;
            tap(c, k);
            View v = c.getLayoutManager().findViewByPosition(k);
            assertEquals(names[k], ((TextView) v.findViewById(R.id.country_name)).getText().toString());
            AppHost.waitFor(() -> thumb(c, k, R.id.country_photo) == 56);
            // Only grid k is visible; the other nine are GONE.
            for (int j = 0; j < 10; j++) assertEquals(j == k ? View.VISIBLE : View.GONE, g[j].getVisibility());
            ItemsAdapter ad = (ItemsAdapter) g[k].getAdapter();
            assertEquals(12, ad.getItemCount());
            // Bundled entries come in ResourceCatalog's order for category k.
            for (int j = 0; j < 12; j++) assertEquals(ResourceCatalog.getItemsForCategory(k).get(j).getImageUri(), ad.getItemUri(j));
            AppHost.waitFor(() -> thumb(g[k], 0, R.id.country_photo) == 100);
        }
        RecyclerView e = s.eyelashList;
        ItemsAdapter ad = (ItemsAdapter) e.getAdapter();
        // Two server entries for eye lashes have to be fetched before the end of the list can load
        // them.
        AppHost.waitFor(() -> s.eyelashItems.size() == 2);
        scrollEnd(e);
        // Reaching the end appends a null loading row at index 12 after the 12 bundled stickers.
        assertEquals(13, ad.getItemCount());
        assertNull(ad.items.get(12));
        scrollEnd(e);
        // A second scroll to the end while loading adds no second placeholder.
        assertEquals(13, ad.getItemCount());
        assertNotNull(e.getLayoutManager().findViewByPosition(12).findViewById(R.id.progressBar1));
        later(2100);
        // After the 2 s delay the null is replaced by the two fetched entries: 12 + 2 = 14.
        assertEquals(14, ad.items.stream().filter(java.util.Objects::nonNull).count());
        String u = ResourceCatalog.baseUrl + "data/Makeup_App/eye_lashes/";
        assertEquals(u + "1.png", ad.getItemUri(12));
        assertEquals(u + "2.png", ad.items.get(13).getThumbUri());
        AppHost.waitFor(() -> thumb(e, 13, R.id.country_photo) == 100);
    }

    // Apply places a bundled and a fetched sticker; the editor's Apply draws them into the photo where they stand.
    @Test public void stickerApply() throws Exception {
        open(200, 100);
        click(R.id.iv_done);
        StickerCategoriesFragment s = stickers();
        AppHost.waitFor(() -> s.eyelashItems.size() == 2);
        popup(s, 0, 0);
        // Apply from the popup hides the list, enables the editor's Apply and disables Save.
        assertEquals(View.GONE, a.stickersListLayout.getVisibility());
        assertTrue(a.applyButton.isEnabled());
        assertFalse(a.saveButton.isEnabled());
        // Reopens the panel to reach the fetched sticker at row 12.
        stickers();
        scrollEnd(s.eyelashList);
        later(2100);
        popup(s, 12, 0);
        ArrayList<StickerItem> st = new ArrayList<>(a.stickerPanel.getBank().values());
        assertEquals(2, st.size());
        assertEquals(128, st.get(0).bitmap.getWidth());
        assertEquals(48, st.get(1).bitmap.getWidth());
        Bitmap old = a.originalBitmap;
        click(R.id.apply);
        // Applying replaces originalBitmap, and waitFor polls until it changes.
        AppHost.waitFor(() -> a.originalBitmap != old);
        Bitmap p = a.originalBitmap;
        assertSame(p, bmp(a.mainImage));
        // The 48 px sticker's centre (24,24) lands on the photo centre (100,50); the 128 px one's
        // centre (64,64) on (100,20). The corners stay RED.
        assertEquals(st.get(1).bitmap.getPixel(24, 24), p.getPixel(100, 50));
        assertEquals(st.get(0).bitmap.getPixel(64, 64), p.getPixel(100, 20));
        assertEquals(RED, p.getPixel(5, 5));
        assertEquals(RED, p.getPixel(195, 95));
        // Stickers are flattened into the photo: the bank empties, Save is enabled, and Apply and
        // the eraser are disabled.
        assertTrue(a.stickerPanel.getBank().isEmpty());
        assertTrue(a.saveButton.isEnabled());
        assertFalse(a.applyButton.isEnabled());
        assertFalse(a.eraserButton.isEnabled());
    }

    // Edit opens the eraser on the sticker; Done puts the erased sticker on the panel and enables Apply.
    @Test public void stickerEdit() throws Exception {
        open(200, 100);
        click(R.id.iv_done);
        StickerCategoriesFragment s = stickers();
        // Edit on sticker 1 opens the eraser on that 128 px sticker.
        popup(s, 1, 1);
        assertTrue(eraserOpen());
        assertEquals(128, bmp(img()).getWidth());
        // Row 64 from x 70 to 140, lifted by the offset: x 100 is cleared and x 20 keeps full
        // alpha.
        stroke(64, 70, 140, 250, 99);
        click(R.id.iv_done);
        assertFalse(eraserOpen());
        ArrayList<StickerItem> st = new ArrayList<>(a.stickerPanel.getBank().values());
        assertEquals(1, st.size());
        Bitmap b = st.get(0).bitmap;
        assertEquals(0, alpha(b, 100, 64));
        assertEquals(255, alpha(b, 20, 64));
        assertTrue(a.applyButton.isEnabled());
        assertFalse(a.saveButton.isEnabled());
    }

    // Eraser rules: offset and width bars, strokes outside the photo or cut by a second finger, a downscaled photo, back after reopening, a photo too thin to scale.
    @Test public void eraserRules() throws Exception {
        open(200, 100);
        Bitmap mask = bmp(img());
        ((SeekBar) a.findViewById(R.id.sb_offset)).setProgress(0);
        ((SeekBar) a.findViewById(R.id.sb_width)).setProgress(0);
        stroke(50, -10, 210, 0, 99);
        assertEquals(0, alpha(mask, 100, 50));
        assertEquals(RED, mask.getPixel(100, 60));
        // A stroke 40 px above the photo changes nothing.
        stroke(-40, -10, 210, 0, 99);
        // A second finger joins at step 5 (x 100); x 50, drawn before the join, stays RED, so the
        // whole stroke is dropped.
        stroke(20, 20, 180, 0, 5);
        assertEquals(RED, mask.getPixel(50, 20));
        click(R.id.iv_undo);
        // One undo clears history, so neither the outside stroke nor the two-finger stroke was
        // recorded.
        assertEquals(RED, mask.getPixel(100, 50));
        assertFalse(a.findViewById(R.id.iv_undo).isEnabled());
        click(R.id.iv_done);
        Bitmap p = a.originalBitmap;
        // Reopening the eraser on the finished photo and leaving with back keeps that same,
        // unrecycled bitmap.
        a.eraserButton.performClick();
        idle();
        assertTrue(eraserOpen());
        click(R.id.back);
        assertFalse(eraserOpen());
        assertSame(p, a.originalBitmap);
        assertFalse(p.isRecycled());

        open(640, 200);
        // The 640×200 photo is edited at half size, 320 px wide.
        assertEquals(320, bmp(img()).getWidth());
        stroke(50, -10, 330, 250, 99);
        click(R.id.iv_done);
        p = a.originalBitmap;
        assertEquals(640, p.getWidth());
        // Eraser row 50 and x 320 map back to photo row 100 and x 320 at full size.
        assertEquals(0, alpha(p, 320, 100));
        assertEquals(RED, p.getPixel(320, 10));

        // A 4000×1 photo can't be scaled: no eraser, a toast, and the activity stays open.
        open(4000, 1);
        assertFalse(eraserOpen());
        assertEquals("Failed to load image please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    // Offline when the 2 s are up: the loading row goes and nothing is appended; back online, the end loads again.
    @Test public void stickerLoadMoreOffline() throws Exception {
        open(200, 100);
        click(R.id.iv_done);
        StickerCategoriesFragment s = stickers();
        AppHost.waitFor(() -> s.eyelashItems.size() == 2);
        scrollEnd(s.eyelashList);
        // The loading row has been appended.
        assertEquals(13, s.eyelashList.getAdapter().getItemCount());
        ConnectivityManager m = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later.
        NetworkInfo online = m.getActiveNetworkInfo();
        ShadowConnectivityManager cm = shadowOf(m);
        cm.setActiveNetworkInfo(null);
        later(2100);
        // Offline when the delay ends: the placeholder goes and nothing is added.
        assertEquals(12, s.eyelashList.getAdapter().getItemCount());
        cm.setActiveNetworkInfo(online);
        // Moving back first makes the next scroll reach the end anew; at the end, scrolling
        // further down moves nothing.
        s.eyelashList.scrollBy(0, -100);
        scrollEnd(s.eyelashList);
        assertEquals(13, s.eyelashList.getAdapter().getItemCount());
        later(2100);
        assertEquals(14, ((ItemsAdapter) s.eyelashList.getAdapter()).items.stream().filter(java.util.Objects::nonNull).count());
    }
}
