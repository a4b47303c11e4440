/*
 * Singleton key-value store that keeps objects as files, through CacheFileUtils, in the
 * FileStorage directory. Each file is named by the MD5 hash of scope concatenated with key. init()
 * must run first because it fills storeName. Every operation derives the name the same way, so
 * put, contains, get and remove called with equal scope and key all reach the same file.
 */
package com.galravel.insurance.appbase;

import android.content.Context;

import com.minofen.appbasemodule.crypto.HashUtils;
import com.minofen.appbasemodule.storage.FileStorage;
import com.minofen.appbasemodule.utils.CacheFileUtils;

public class SecureStorage {
    public static final SecureStorage instance = new SecureStorage();
    /**
     * A second name for the same object.
     */
    public static final SecureStorage INSTANCE = instance;

    private String storeName;

    private SecureStorage() {
    }

    public void init(Context ctx) {
        FileStorage.instance.init(ctx);
        storeName = FileStorage.instance.getStoragePath();
    }

    private String hashKey(String key) {
        return HashUtils.hash(key, HashUtils.Algorithm.MD5.toString());
    }

    public boolean put(String scope, String key, Object value) {
        String actualKey = hashKey(scope + key);
        return CacheFileUtils.saveObject(storeName, actualKey, value);
    }

    public boolean contains(String scope, String key) {
        String actualKey = hashKey(scope + key);
        return CacheFileUtils.exists(storeName, actualKey);
    }

    /**
     * Returns null when nothing is read. Otherwise the value is cast to whatever T the caller
     * assigns it to, so a type mismatch shows up at the caller's assignment.
     */
    public <T> T get(String scope, String key) {
        String actualKey = hashKey(scope + key);
        Object value = CacheFileUtils.readObject(storeName, actualKey);

        if (value == null) {
            return null;
        }

        return (T) value;
    }

    public boolean remove(String scope, String key) {
        String actualKey = hashKey(scope + key);
        return CacheFileUtils.delete(storeName, actualKey);
    }
}
