package com.minofen.appbasemodule.utils;

public class IntentKeys {
    /**
     * The extra WebViewActivity reads the page address from.
     */
    public static final String KEY_URL = "url";
}
