package com.minofen.appbasemodule.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store, kept in SharedPreferences. KeyValueStore and PreferenceUtils are
 * other names for it. init() must run before any read or write.
 */
public class LocalStore {
    public static final LocalStore instance = new LocalStore();

    private static final String PREFS_NAME = "local_store";

    private Context appContext;
    private SharedPreferences preferences;

    private LocalStore() {
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The application context given to init, or null before it.
     */
    public Context getContext() {
        return appContext;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
