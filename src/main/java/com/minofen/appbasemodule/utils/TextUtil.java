/*
 * A static emptiness check that hands off to this package's StringUtils.
 */
package com.minofen.appbasemodule.utils;

public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
