package com.minofen.appbasemodule.storage;

/**
 * Read access to LocalStore under the name some callers use.
 */
public class KeyValueStore {
    public static final KeyValueStore instance = new KeyValueStore();

    private KeyValueStore() {
    }

    public String getString(String key, String defaultValue) {
        return LocalStore.instance.getString(key, defaultValue);
    }
}
