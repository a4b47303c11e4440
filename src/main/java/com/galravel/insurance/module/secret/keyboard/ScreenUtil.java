package com.galravel.insurance.module.secret.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Screen and window facts used to place views around the soft keyboard.
 */
public class ScreenUtil {

    /**
     * The system status bar height in px, or 0 when the system does not name one.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The height above the app's content that window coordinates include: the status bar.
     */
    public static int getTopInset(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isTranslucentStatus(Activity activity) {
        return hasWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static boolean isTranslucentNavigation(Activity activity) {
        return hasWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public static boolean isFullScreen(Activity activity) {
        return hasWindowFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static boolean hasWindowFlag(Activity activity, int flag) {
        return (activity.getWindow().getAttributes().flags & flag) == flag;
    }
}
