package com.minofen.appbasemodule.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints the area behind a translucent status bar (and navigation bar) by adding tint views to the
 * window's decor view. The views stay hidden until their tint is enabled.
 */
public class StatusBarTintManager {

    private final Activity activity;
    private View statusBarTintView;
    private View navBarTintView;
    private boolean statusBarTintEnabled;
    private boolean navBarTintEnabled;

    public StatusBarTintManager(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getInternalDimension("status_bar_height"));
        statusParams.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(statusParams);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);

        navBarTintView = new View(activity);
        FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getInternalDimension("navigation_bar_height"));
        navParams.gravity = Gravity.BOTTOM;
        navBarTintView.setLayoutParams(navParams);
        navBarTintView.setVisibility(View.GONE);
        decorView.addView(navBarTintView);
    }

    private int getInternalDimension(String name) {
        int resId = activity.getResources().getIdentifier(name, "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navBarTintEnabled = enabled;
        navBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        if (statusBarTintEnabled) {
            statusBarTintView.setBackgroundColor(color);
        }
    }

    /**
     * The drawable is kept by the tint view, so later changes to it (such as its alpha) show
     * after applyTint.
     */
    public void setStatusBarTintDrawable(Drawable drawable) {
        if (statusBarTintEnabled) {
            statusBarTintView.setBackground(drawable);
        }
    }

    /**
     * Redraws both tint views with their current backgrounds.
     */
    public void applyTint() {
        if (statusBarTintEnabled) {
            statusBarTintView.invalidate();
        }
        if (navBarTintEnabled) {
            navBarTintView.invalidate();
        }
    }
}
