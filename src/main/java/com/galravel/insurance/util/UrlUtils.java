package com.galravel.insurance.util;

public class UrlUtils {

    /**
     * Same rule as StringUtils.isHttpUrl.
     */
    public static boolean isHttpUrl(String url) {
        return StringUtils.isHttpUrl(url);
    }
}
