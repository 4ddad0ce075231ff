package com.jk.perfect.makeup.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import catalogue.CatalogueServer;
import com.jk.perfect.makeup.app.MakeupActivities.EditImageActivity;
import com.jk.perfect.makeup.app.MakeupExtras.ResourceCatalog;
import com.squareup.picasso.PicassoProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import mediastore.MediaStoreProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the phone would hold for the app: the catalogue server on this machine, MediaStore and Picasso's provider. */
public final class AppHost {
    private static CatalogueServer server;

    public static void start() throws IOException {
        server = new CatalogueServer(new File(System.getProperty("basedir", "."), "stubs/catalogue/data"));
        server.start();
        ResourceCatalog.baseUrl = server.getBaseUrl();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jk.perfect.makeup.app.com.squareup.picasso");
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Writes b as a PNG to f, creating its folder. */
    public static void writePng(Bitmap b, File f) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    /** The intent the editor is opened with after a crop: photo, written to a file, as its data. */
    public static Intent editorIntent(Bitmap photo) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        File f = new File(app.getCacheDir(), "photo.png");
        writePng(photo, f);
        return new Intent(app, EditImageActivity.class).setData(Uri.fromFile(f));
    }

    /** Runs the main looper, 100 ms of its clock a step, until c holds; background threads get 50 ms a step. */
    public static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(c.getAsBoolean());
    }
}
