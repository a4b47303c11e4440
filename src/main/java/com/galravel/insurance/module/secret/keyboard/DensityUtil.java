/*
 * Forwards each call to the base module's DensityUtil under the names the emoji keyboard code
 * uses, so each alias gives the same result as the base method.
 */
package com.galravel.insurance.module.secret.keyboard;

import android.content.Context;

/**
 * The emoji keyboard's names for com.minofen.appbasemodule.utils.DensityUtil.
 */
public class DensityUtil {

    /**
     * Same result as dpToPx; kept as a second name.
     */
    public static int dp2px(Context context, float dp) {
        return com.minofen.appbasemodule.utils.DensityUtil.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return com.minofen.appbasemodule.utils.DensityUtil.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return com.minofen.appbasemodule.utils.DensityUtil.getScreenWidth(context);
    }
}
