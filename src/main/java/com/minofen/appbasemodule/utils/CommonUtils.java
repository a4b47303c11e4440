/*
 * Forwards to DensityUtil and StringUtils so results match the shared helpers. The pairs
 * dp2px/dpToPx and isEmpty/isEmptyText give identical results.
 */
package com.minofen.appbasemodule.utils;

import android.content.Context;

/**
 * Small helpers used by the customer screens; each calls the shared implementation.
 */
public class CommonUtils {

    /**
     * The int dp widens to float, so this rounds the same as dpToPx.
     */
    public static int dp2px(Context context, int dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static String maskPhone(String phone) {
        return StringUtils.maskPhone(phone);
    }
}
