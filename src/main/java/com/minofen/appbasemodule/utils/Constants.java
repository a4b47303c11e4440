/*
 * Re-exports the default login name so both classes share one value.
 */
package com.minofen.appbasemodule.utils;

public class Constants {
    public static final String DEFAULT_LOGIN_NAME = AppBaseConstants.DEFAULT_LOGIN_NAME;
}
