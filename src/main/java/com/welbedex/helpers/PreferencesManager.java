/*
 * Lazily creates one shared instance that opens the private "welbedex" preferences file once, so
 * every caller reads and writes the same boolean flags.
 */
package com.welbedex.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept in the app's SharedPreferences. */
public class PreferencesManager {

    private static PreferencesManager ourInstance = null;
    private SharedPreferences preferences;

    public static PreferencesManager getInstance(Context context) {
        if (ourInstance == null) {
            // The application context keeps the singleton from holding an activity; only the first
            // call's context is used.
            ourInstance = new PreferencesManager(context.getApplicationContext());
        }
        return ourInstance;
    }

    private PreferencesManager(Context context) {
        preferences = context.getSharedPreferences("welbedex", Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        // apply() saves in the background, but getBooleanValue sees the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
