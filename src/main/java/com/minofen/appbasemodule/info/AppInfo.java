package com.minofen.appbasemodule.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.minofen.appbasemodule.storage.LocalStore;

/**
 * Device and app facts sent as request headers and shown on the about screen. The app's version
 * is read through the context LocalStore was initialised with, so it is "" before that.
 */
public class AppInfo {

    public static String getOsDevice() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    /**
     * The manifest's versionName, e.g. "2.3.0".
     */
    public static String getVersionName() {
        Context context = LocalStore.instance.getContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
