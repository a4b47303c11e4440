/*
 * Delegates to StringUtils.isEmpty: null or zero-length text counts as empty.
 */
package com.minofen.appbasemodule.utils;

public class StringCheckUtils {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
