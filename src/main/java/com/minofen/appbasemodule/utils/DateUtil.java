package com.minofen.appbasemodule.utils;

import com.galravel.insurance.util.DateUtils;

public class DateUtil {

    /**
     * Reads a date kept as text: milliseconds written as digits (how a picked date is saved), or
     * a "yyyy-MM-dd" date as DateUtils.parseDateToMillis reads it.
     */
    public static long parseDateToMillis(String text) {
        if (text != null && text.matches("\\d+")) {
            return Long.parseLong(text);
        }
        return DateUtils.parseDateToMillis(text);
    }
}
