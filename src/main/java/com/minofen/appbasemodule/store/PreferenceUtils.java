package com.minofen.appbasemodule.store;

import com.minofen.appbasemodule.storage.LocalStore;

/**
 * Write access to LocalStore under the name some callers use.
 */
public class PreferenceUtils {
    public static final PreferenceUtils INSTANCE = new PreferenceUtils();

    private PreferenceUtils() {
    }

    public void putString(String key, String value) {
        LocalStore.instance.putString(key, value);
    }
}
