/*
 * Robolectric tests for three helpers. The first checks that Logger writes to the Android log
 * under LoaderInfo.TAG. The second checks that the editor sets up Universal Image Loader once. The
 * third checks that DrawableIds constants agree with R for drawables shipped under src/main/res.
 * tearDown also turns debug logging off so the flag can't carry into later tests. Private library
 * fields are read by reflection.
 */
package com.jk.perfect.makeup.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;
import app.image.DrawableIds;
import app.log.Logger;
import com.jk.perfect.makeup.app.MakeupActivities.EditImageActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import modules.loader.lib.core.LoaderInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    @Before public void setUp() throws Exception { AppHost.start(); }
    @After public void tearDown() { AppHost.stop(); Logger.setDebugEnabled(false); }

    /**
     * Looks only at fields declared on the object's own class, not its superclasses. setAccessible
     * lifts the private check, and a missing name throws NoSuchFieldException.
     */
    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Checks priority and exact text of the i-th entry captured under the loader tag.
     */
    private static void log(int i, int type, String msg) {
        List<LogItem> logs = ShadowLog.getLogsForTag(LoaderInfo.TAG);
        assertEquals(type, logs.get(i).type);
        assertEquals(msg, logs.get(i).msg);
    }

    // Logger: priorities, tag, debug switch, formatting, '%' kept as is, throwable with stack trace.
    @Test public void loggerWritesUnderTagAtPriorities() {
        // Clears earlier logs so the count of five covers only this test.
        ShadowLog.clear();
        Logger.setDebugEnabled(false);
        // Dropped while debug is off; it is not among the five entries.
        Logger.debug("hidden %d", 1);
        Logger.info("saved %d of %s", 3, "five");
        // A lone '%' with no arguments must come out verbatim.
        Logger.warn("100% done");
        Logger.setDebugEnabled(true);
        Logger.debug("shown %s", "x");
        // An error entry is the message, a newline, then the stack trace, which includes this test
        // method. A throwable without a message starts with "null".
        Logger.error(new IllegalStateException("boom"));
        Logger.error(new RuntimeException());
        List<LogItem> logs = ShadowLog.getLogsForTag(LoaderInfo.TAG);
        assertEquals(5, logs.size());
        log(0, Log.INFO, "saved 3 of five");
        log(1, Log.WARN, "100% done");
        log(2, Log.DEBUG, "shown x");
        assertEquals(Log.ERROR, logs.get(3).type);
        assertTrue(logs.get(3).msg, logs.get(3).msg.startsWith("boom\njava.lang.IllegalStateException: boom\n\tat "));
        assertTrue(logs.get(3).msg.contains(getClass().getName() + ".loggerWritesUnderTagAtPriorities"));
        assertTrue(logs.get(4).msg.startsWith("null\njava.lang.RuntimeException\n\tat "));
    }

    // The first editor opened initialises Universal Image Loader; a second leaves its configuration.
    @Test public void firstEditorInitialisesImageLoaderOnce() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        // Destroys a loader left from earlier tests so the check starts uninitialised.
        if (loader.isInited()) loader.destroy();
        assertFalse(loader.isInited());
        Intent intent = AppHost.editorIntent(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        EditImageActivity first = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isFinishing());
        assertTrue(loader.isInited());
        // Configuration read reflectively: three threads, FIFO queue, unlimited disk cache.
        Object config = get(loader, "configuration");
        assertEquals(3, get(config, "threadPoolSize"));
        assertEquals(QueueProcessingType.FIFO, get(config, "tasksProcessingType"));
        assertTrue(get(config, "diskCache") instanceof UnlimitedDiskCache);
        Robolectric.buildActivity(EditImageActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loader.isInited());
        // A second editor leaves the same configuration object in place.
        assertSame(config, get(loader, "configuration"));
    }

    // DrawableIds: every drawable res/ ships and it names has R's id; the others keep their values.
    @Test public void drawableIdsMatchShippedResources() throws Exception {
        Set<String> shipped = new HashSet<>();
        // Root comes from the basedir property, else the working directory. Every drawable* folder
        // counts, qualifiers included, and a name is cut at its first '.', so "a.9.png" gives "a".
        for (File dir : new File(System.getProperty("basedir", "."), "src/main/res").listFiles())
            if (dir.getName().startsWith("drawable"))
                for (String f : dir.list()) shipped.add(f.substring(0, f.indexOf('.')));
        int n = 0;
        // Public fields whose names are not shipped are skipped. For the rest, the value must
        // equal R's id and resolve back to the same entry name.
        for (Field f : DrawableIds.class.getFields()) {
            if (!shipped.contains(f.getName())) continue;
            int id = f.getInt(null);
            assertEquals(f.getName(), R.drawable.class.getField(f.getName()).getInt(null), id);
            assertEquals(f.getName(), RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
            n++;
        }
        // Exactly twelve DrawableIds fields match shipped files.
        assertEquals(12, n);
        // These four are checked against fixed values instead of R.
        assertEquals(2131230836, DrawableIds.class.getField("background").getInt(null));
        assertEquals(2131231116, DrawableIds.class.getField("sticker_delete").getInt(null));
        assertEquals(2131231122, DrawableIds.class.getField("sticker_rotate").getInt(null));
        assertEquals(2131230831, DrawableIds.class.getField("abc_vector_test").getInt(null));
    }
}
