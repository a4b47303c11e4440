package com.minofen.appbasemodule.utils;

public class VersionUtils {

    /**
     * The server's version id as the integer compared with the app's versionCode. Text that is
     * not a plain integer throws NumberFormatException.
     */
    public static int parseVersion(String versionId) {
        return Integer.parseInt(versionId.trim());
    }
}
