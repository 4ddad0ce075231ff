// Stand-in for Firebase Analytics (analytics services get plain stand-ins): logs screens and events to logcat.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Analytics for one application; keeps the last screen so it can be read back. */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final Context applicationContext;
    private String currentScreen;

    /** Names of event parameters. */
    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String CONTENT_TYPE = "content_type";
    }

    /** Names of events. */
    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    private FirebaseAnalytics(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** The instance of the context's application (a new application gets a new instance). */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
        Log.d(TAG, "screen: " + screenName + " (" + screenClassOverride + ")");
    }

    /** Logs an event with its parameters. */
    public void logEvent(String event, Bundle params) {
        Log.d(TAG, "event: " + event + " " + params);
    }

    public String getCurrentScreen() {
        return currentScreen;
    }
}
