package com.jk.perfect.makeup.app.MakeupExtras;

import android.app.Application;

/**
 * The app's Application (android:name in the manifest). Keeps the running instance so code
 * without an activity at hand, such as a detached fragment, still has a Context.
 */
public class ApplicationNotification extends Application {

    private static ApplicationNotification instance;

    /** The running application, or null before onCreate has run. */
    public static ApplicationNotification getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
