package com.minofen.appbasemodule.utils;

public class AppBaseConstants {
    /**
     * Account an easybao build signs in with when no user token is saved; the login screen shows
     * it as an empty field.
     */
    public static final String DEFAULT_LOGIN_NAME = "guest";
    public static final String DEFAULT_PASSWORD = "guest123";

    /**
     * The build type, the same value the code compares elsewhere with "release".
     */
    public static final String BUILD_TYPE = "release";
}
