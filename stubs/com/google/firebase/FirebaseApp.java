// Stand-in for Firebase's FirebaseApp (analytics services get plain stand-ins): holds the application context.
package com.google.firebase;

import android.content.Context;

/** The app's Firebase handle; one per application. */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Sets up Firebase for the context's application, once; later calls return the same handle. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseApp(app);
        }
        return instance;
    }
}
