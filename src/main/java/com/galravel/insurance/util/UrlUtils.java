package com.galravel.insurance.util;

import android.net.Uri;

import com.galravel.insurance.appbase.AppConfig;

public class UrlUtils {

    /**
     * Same rule as StringUtils.isHttpUrl.
     */
    public static boolean isHttpUrl(String url) {
        return StringUtils.isHttpUrl(url);
    }

    /**
     * Whether url is an http(s) page of the app's own server, the host and port of AppConfig.baseUrl.
     */
    public static boolean isAppServerUrl(String url) {
        if (!isHttpUrl(url) || !isHttpUrl(AppConfig.baseUrl)) {
            return false;
        }
        String host = Uri.parse(url).getAuthority();
        return host != null && host.equalsIgnoreCase(Uri.parse(AppConfig.baseUrl).getAuthority());
    }
}
