package com.jk.perfect.makeup.app;

import catalogue.CatalogueServer;
import com.jk.perfect.makeup.app.MakeupExtras.ResourceCatalog;
import com.squareup.picasso.PicassoProvider;
import java.io.File;
import java.io.IOException;
import mediastore.MediaStoreProvider;
import org.robolectric.Robolectric;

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
}
