/*
 * A static emptiness check on Android's TextUtils.isEmpty, true for null or zero-length text.
 */
package com.za.log;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
