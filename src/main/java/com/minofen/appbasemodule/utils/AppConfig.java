package com.minofen.appbasemodule.utils;

/**
 * Flavour names the H5 cookies are chosen by. The code compares each with its own flavour
 * ("release"); the main app ("baoa") is built under that name, so MAIN_APP_BUILD_ALT matches.
 */
public class AppConfig {
    public static final String GUEST_LOGIN_NAME = AppBaseConstants.DEFAULT_LOGIN_NAME;

    public static final String BAOJIA_BUILD = "baojia";
    public static final String YONGSHEN_BUILD = "yongshen";
    public static final String TANXIAN_BUILD = "tanxian";
    public static final String BAOKU_BUILD = "baoku";
    public static final String EASYBAO_BUILD = "easybao";
    public static final String MAIN_APP_BUILD = "baoa";
    public static final String MAIN_APP_BUILD_ALT = "release";
}
