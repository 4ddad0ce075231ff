/*
 * Constructing it fetches the app's default SharedPreferences once and discards the returned
 * instance.
 */
package com.jk.perfect.makeup.app.data;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesInitializer {

    public PreferencesInitializer(Context context) {

        PreferenceManager.getDefaultSharedPreferences(context);

    }

}
