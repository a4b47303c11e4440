package com.galravel.insurance.util;

import java.util.List;

/**
 * Comma-separated lists, as StringUtils.splitToList and joinWithComma handle them.
 */
public class StringListUtils {

    public static List<String> splitToList(String text) {
        return StringUtils.splitToList(text);
    }

    public static String joinWithComma(List<String> items) {
        return StringUtils.joinWithComma(items);
    }
}
