/*
 * Static holder for the server environment and the URLs built from it. setEnvironment() records an
 * environment key, then sets baseUrl from the insurance.baseUrl system property, or from the
 * serverUrls entry for that key when the property is absent. Every web URL getter appends a path
 * to baseUrl, so their results follow the last setEnvironment() call. The class also answers
 * build-flavour questions and whether the current profile is the default login.
 */
package com.galravel.insurance.appbase;

import com.galravel.insurance.module.user.bean.UserProfile;
import com.minofen.appbasemodule.utils.AppBaseConstants;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    private static String className = AppConfig.class.getSimpleName();
    /**
     * Key into serverUrls, for example baoa_prd; null until setEnvironment() runs, and both
     * getEnvPrefix() and getWebBaseUrl() dereference it.
     */
    static String currentEnv;

    /**
     * Keys are a product prefix, an underscore and a three-letter stage (tes, uat or prd);
     * getEnvPrefix() reads the stage back from the end of the key.
     */
    static Map<String, String> serverUrls = new HashMap<String, String>();
    static {
        serverUrls.put("baoa_tes", "http://test.appserver.example");
        serverUrls.put("baoa_prd", "https://app.appserver.example");
        serverUrls.put("baoa_uat", "https://app-uat.appserver.example");
        serverUrls.put("baojia_uat", "https://uat.partner.example");
        serverUrls.put("baojia_tes", "https://stg.partner.example");
        serverUrls.put("baojia_prd", "https://partner.example");
    }

    /**
     * Value used before setEnvironment() runs; that call replaces it, with null if the key is not
     * in the table and no system property is set.
     */
    public static String baseUrl = "http://test.appserver.example";

    public static void setEnvironment(String currentEnv) {
        AppConfig.currentEnv = currentEnv;
        // A JVM system property named insurance.baseUrl takes precedence over the table entry.
        setBaseUrl(System.getProperty("insurance.baseUrl", serverUrls.get(currentEnv)));
    }

    public static String getEnvironment() {
        return currentEnv;
    }

    public static boolean isTestBuild() {
        return "yingyongbao".equals("tes");
    }

    public static boolean isTestOrUatBuild() {
        return "yingyongbao".equals("tes") || "yingyongbao".equals("uat");
    }

    public static boolean isDebuggable() {
        return "release".equals("debug") || "release".equals("release");
    }

    public static boolean isReleaseBuild() {
        return "release".equals(AppBaseConstants.BUILD_TYPE);
    }

    /**
     * Takes the last three characters of the key. For baoa_uat, the two characters before the last
     * plus the last one give uat, so test_ is returned. Any stage other than tes or uat, prd
     * included, gives prd_. A key shorter than three characters, or a null key, throws.
     */
    public static String getEnvPrefix() {
        switch (getEnvironment().substring(getEnvironment().length() - 3, getEnvironment().length() - 1)
                + getEnvironment().charAt(getEnvironment().length() - 1)) {
            case "tes":
                return "dev_";
            case "uat":
                return "test_";
            default:
                return "prd_";
        }
    }

    private static void setBaseUrl(String baseUrl) {
        AppConfig.baseUrl = baseUrl;
    }

    public static String getPlutoUrl() {
        return baseUrl + "/pluto/";
    }

    /**
     * The result ends in '#', so the paths that the getters below append become fragment routes of
     * index.html.
     */
    public static String getWebBaseUrl() {
        if (AppConfig.currentEnv.contains("baojia")) {
            return baseUrl + "/index.html#";
        } else {
            return baseUrl + "/index.html#";
        }
    }

    public static String getUserAgreeUrl() {
        return getWebBaseUrl() + "/useragree";
    }

    /**
     * Returns a format pattern: formatting it with proposal code P1 gives a URL ending in
     * /orderdetail?proposalCode=P1.
     */
    public static String getOrderDetailUrl() {
        return  getWebBaseUrl() + "/orderdetail?proposalCode=%s";
    }

    public static String getCommodityDetailUrl() {
        return  getWebBaseUrl() + "/comdetail?id=%s";
    }

    public static String getReportUrl() {
        return  getWebBaseUrl() + "/report?id=%s";
    }

    /**
     * Unlike the getters around it, this returns only a relative path with two placeholders and no
     * baseUrl.
     */
    public static String getMessageTransferUrl() {
        return  "/messageTransfer?id=%s&businessType=%s";
    }

    public static String getInformationUrl() {
        return  getWebBaseUrl() + "/information";
    }

    public static String getAdvanceDetailUrl() {
        return getWebBaseUrl() + "/advancedetail/";
    }

    public static boolean isEasybaoBuild() {
        return "release".equals("easybao");
    }

    /**
     * Builds whose splash logs in by itself (easybao) restart there after a logout.
     */
    public static boolean isSplashFlavor() {
        return isEasybaoBuild();
    }

    /**
     * Compares the profile's user name with the default login name; throws NullPointerException if
     * the profile has no user name.
     */
    public static boolean isDefaultUser() {
        return UserProfile.getUserProfile().getUserName().equals(AppBaseConstants.DEFAULT_LOGIN_NAME);
    }

}
