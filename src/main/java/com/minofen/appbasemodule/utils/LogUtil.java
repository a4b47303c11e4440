package com.minofen.appbasemodule.utils;

/**
 * Another name for Logger2.
 */
public class LogUtil {

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }
}
