package com.minofen.appbasemodule.utils;

import com.za.log.LogUtil;

/**
 * The app's log facade over com.za.log.LogUtil, which writes to logcat only while enabled.
 * Calls without a tag use "Logger2".
 */
public class Logger2 {
    private static final String DEFAULT_TAG = "Logger2";

    public static void setDebugMode(boolean debug) {
        LogUtil.setEnabled(debug);
    }

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        LogUtil.verbose(tag, msg);
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        LogUtil.info(tag, msg);
    }
}
