package com.minofen.appbasemodule.storage;

import android.content.Context;

import java.io.File;

/**
 * The app's directories. Files the user or other apps may see (photos, downloads) live under the
 * app's external files dir, falling back to internal storage; saved objects live in internal
 * storage. Reached as both instance and INSTANCE. init() must run before any getter.
 */
public class FileStorage {
    public static final FileStorage instance = new FileStorage();
    public static final FileStorage INSTANCE = instance;

    private File rootDir;
    private File storageDir;

    private FileStorage() {
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        File external = appContext.getExternalFilesDir(null);
        rootDir = external != null ? external : appContext.getFilesDir();
        storageDir = new File(appContext.getFilesDir(), "storage");
        storageDir.mkdirs();
        rootDir.mkdirs();
    }

    /**
     * The base directory of all the public ones below.
     */
    public String getDirectory() {
        return rootDir.getAbsolutePath();
    }

    /**
     * Where captured and cropped pictures are written.
     */
    public String getImageDir() {
        return subDir("image");
    }

    /**
     * Same directory as getImageDir.
     */
    public String getPhotoDirectory() {
        return getImageDir();
    }

    /**
     * Downloads of pictures and other files opened from H5 pages.
     */
    public String getPrimaryDir() {
        return subDir("download");
    }

    /**
     * Downloads of app updates.
     */
    public String getSecondaryDir() {
        return subDir("update");
    }

    /**
     * Downloads kept only for a while.
     */
    public String getTertiaryDir() {
        return subDir("temp");
    }

    /**
     * Private directory for objects saved by SecureStorage through CacheFileUtils.
     */
    public String getStoragePath() {
        return storageDir.getAbsolutePath();
    }

    private String subDir(String name) {
        File dir = new File(rootDir, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
