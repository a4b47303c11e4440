package com.minofen.appbasemodule.utils;

import android.content.Context;

/**
 * dp to px conversion and screen size; the other dp helpers (CommonUtils, StringUtils,
 * keyboard.DensityUtil) call this one.
 */
public class DensityUtil {

    /**
     * Rounded to the nearest pixel, e.g. 5dp at density 1.5 gives 8px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
