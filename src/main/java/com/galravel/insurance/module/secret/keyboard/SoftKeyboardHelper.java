/*
 * Tracks the soft keyboard by watching global layout passes of an activity's content view and
 * comparing the visible window height with either the parent's height or the previous visible
 * height. registerKeyboardListener reads the window flags and display height once and attaches a
 * KeyboardLayoutListener. On each layout pass that listener first estimates the keyboard height,
 * which is cached in a static field and saved to SharedPreferences. It then decides visibility and
 * calls back only when the state flips. The static minimum, maximum and threshold heights are
 * computed lazily from dp values, with 0 meaning not yet computed.
 */
package com.galravel.insurance.module.secret.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.SharedPreferencesCompat;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class SoftKeyboardHelper {

    public static interface OnSoftKeyboardChangeListener {
        void onSoftKeyboardChanged(boolean keyboardShow);
    }

    /**
     * Process-wide cache shared by every registered listener; 0 means unknown, so
     * getKeyboardHeight falls back to the preferences and then to the minimum.
     */
    private static int keyboardHeight;
    private static int maxKeyboardHeight;
    private static int minKeyboardHeight;
    private static int thresholdHeight;

    /**
     * Returns true only when the value changed and was accepted; an equal or negative height
     * leaves both the cache and the preferences untouched.
     */
    private static boolean updateKeyboardHeight(Context context, int newHeight) {
        if (SoftKeyboardHelper.keyboardHeight == newHeight) return false;
        // 忽略无效的负高度
        if (newHeight < 0) return false;

        SoftKeyboardHelper.keyboardHeight = newHeight;
        saveKeyboardHeight(context, newHeight);
        return true;
    }

    /**
     * Resolves in three steps: the in-memory value, then the saved value, then the minimum height.
     * The minimum fallback is cached but not saved, so a later real measurement still differs from
     * it and gets persisted.
     */
    public static int getKeyboardHeight(Context context) {
        if (SoftKeyboardHelper.keyboardHeight == 0) {
            SoftKeyboardHelper.keyboardHeight = getSavedKeyboardHeight(context);
            if (SoftKeyboardHelper.keyboardHeight == 0) {
                SoftKeyboardHelper.keyboardHeight = getMinKeyboardHeight(context);
            }
        }
        return SoftKeyboardHelper.keyboardHeight;
    }

    /**
     * Example: with a minimum of 184 px and a maximum of 600 px, a stored 800 returns 600, a
     * stored 100 returns 184 and a stored 400 stays 400.
     */
    public static int getClampedKeyboardHeight(Context context) {
        // 键盘高度限制在 [最小高度 ~ 最大高度] 范围之内
        return Math.min(getMaxKeyboardHeight(context),
                Math.max(getMinKeyboardHeight(context), getKeyboardHeight(context)));
    }

    public static int getMaxKeyboardHeight(Context context) {
        if (maxKeyboardHeight == 0) {
            maxKeyboardHeight = DensityUtil.dp2px(context, 300.0F);
        }
        return maxKeyboardHeight;
    }

    public static int getMinKeyboardHeight(Context context) {
        if (minKeyboardHeight == 0) {
            minKeyboardHeight = DensityUtil.dp2px(context, 92.0F);
        }
        return minKeyboardHeight;
    }

    /**
     * Used in two places: estimated heights at or below it are never stored, and in the non-parent
     * mode the visible height must sit more than this far below the tallest parent seen to count
     * as shown.
     */
    public static int getThresholdHeight(Context context) {
        if (thresholdHeight == 0) {
            thresholdHeight = DensityUtil.dp2px(context, 56.0F);
        }
        return thresholdHeight;
    }

    /**
     * Window flags and the display height are captured once here, so a flag change made after
     * registration is not seen by this listener. The returned listener is the object to remove
     * from this content view's ViewTreeObserver.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener registerKeyboardListener(Activity activity, OnSoftKeyboardChangeListener listener) {
        ViewGroup contentGroup = ((ViewGroup) activity.findViewById(android.R.id.content));
        boolean translucentStatus = ScreenUtil.isTranslucentStatus(activity);
        boolean translucentNavigation = ScreenUtil.isTranslucentNavigation(activity);
        boolean fullScreen = ScreenUtil.isFullScreen(activity);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        KeyboardLayoutListener listenerInstance = new KeyboardLayoutListener(translucentStatus,
                translucentNavigation,
                fullScreen,
                contentGroup,
                listener,
                size.y);
        contentGroup.getViewTreeObserver().addOnGlobalLayoutListener(listenerInstance);
        return listenerInstance;
    }

    /**
     * Holds per-registration state across layout passes; only the keyboard height itself is shared
     * through the static fields.
     */
    private static class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final boolean translucentStatus;
        private final boolean translucentNavigation;
        private final boolean fullScreen;
        private final ViewGroup contentGroup;
        private final OnSoftKeyboardChangeListener listener;
        private final int statusBarHeight;
        private int maxParentHeight;
        private boolean keyboardShown;

        /**
         * 0 marks the first layout pass, when there is no earlier height to compare with.
         */
        private int lastVisibleHeight = 0;
        /**
         * Latches true the first time the visible height equals the display height captured at
         * registration, and is never reset.
         */
        private boolean initialHeightReached = false;
        private final int initialDisplayHeight;

        KeyboardLayoutListener(boolean translucentStatus, boolean translucentNavigation, boolean fullScreen,
                               ViewGroup contentGroup, OnSoftKeyboardChangeListener listener, int initialDisplayHeight) {
            this.contentGroup = contentGroup;
            this.listener = listener;
            this.translucentStatus = translucentStatus;
            this.translucentNavigation = translucentNavigation;
            this.fullScreen = fullScreen;
            statusBarHeight = ScreenUtil.getStatusBarHeight(contentGroup.getContext());
            this.initialDisplayHeight = initialDisplayHeight;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        public void onGlobalLayout() {
            // The order below matters: the height estimate compares against lastVisibleHeight from
            // the previous pass, so that field is updated only after both steps have run.
            View userRootView = contentGroup.getChildAt(0);
            View rootView = (View) contentGroup.getParent();
            Rect rect = new Rect();
            int visibleHeight;
            if (translucentNavigation) {
                // 尚未达到初始显示高度之前，可见高度需加上 statusBarHeight
                rootView.getWindowVisibleDisplayFrame(rect);
                visibleHeight = rect.bottom - rect.top;
                // Example: display height 1920 and status bar 72; a measured 1848 before the latch
                // is reported as 1920, while a measured 1920 sets the latch and is reported as is.
                if (!initialHeightReached) {
                    initialHeightReached = visibleHeight == this.initialDisplayHeight;
                }

                if (!initialHeightReached) {
                    visibleHeight += statusBarHeight;
                }
            } else {
                userRootView.getWindowVisibleDisplayFrame(rect);
                visibleHeight = rect.bottom - rect.top;
            }

            onVisibleHeightChanged(visibleHeight);
            updateKeyboardVisibility(visibleHeight);
            lastVisibleHeight = visibleHeight;
        }

        private void onVisibleHeightChanged(int visibleHeight) {
            // The first pass only seeds the previous height and estimates nothing.
            if (lastVisibleHeight == 0) {
                lastVisibleHeight = visibleHeight;
                return;
            }

            int keyboardHeight;
            // Example: parent 1920 and visible 1100 give 820. In the other mode, going from 1800
            // to 1000 also gives 800, and because of the absolute value a change back from 1000 to
            // 1800 gives 800 too.
            if (shouldUseParentHeight(translucentStatus, translucentNavigation, fullScreen)) {
                View parentView = (View) contentGroup.getParent();
                int parentHeight = parentView.getHeight();
                keyboardHeight = parentHeight - visibleHeight;
            } else {
                keyboardHeight = Math.abs(visibleHeight - lastVisibleHeight);
            }

            if (keyboardHeight <= getThresholdHeight(getContext())) {
                return;
            }

            if (keyboardHeight == this.statusBarHeight) {
                return;
            }

            if (updateKeyboardHeight(getContext(), keyboardHeight)) {
                // 既然拿到的键盘的高度，但是键盘的状态不一定是显示的，需要结合 updateKeyboardVisibility 方法一起使用
                getClampedKeyboardHeight(getContext());
            }
        }

        private Context getContext() {
            return contentGroup.getContext();
        }

        private void updateKeyboardVisibility(int visibleHeight) {
            boolean keyboardVisible;
            View parentView = (View) contentGroup.getParent();
            // The parent's top padding is subtracted so that space reserved there is not counted
            // as space taken by the keyboard.
            int parentHeight = parentView.getHeight() - parentView.getPaddingTop();
            // In parent mode any shortfall of the visible area below the parent means shown, e.g.
            // parent 1848 with visible 1000 is shown and visible 1848 is hidden.
            if (shouldUseParentHeight(translucentStatus, translucentNavigation, fullScreen)) {
                if (parentHeight - visibleHeight == statusBarHeight && !translucentNavigation) {
                    // 高度差正好是状态栏高度时，保持原来的状态
                    keyboardVisible = keyboardShown;
                } else if (parentHeight > visibleHeight) {
                    keyboardVisible = true;
                } else {
                    keyboardVisible = false;
                }
            } else {
                Resources resources = contentGroup.getResources();
                int heightPixels = resources.getDisplayMetrics().heightPixels;
                // When the parent already fills the display metrics height and navigation is not
                // translucent, the pass returns before maxParentHeight or keyboardShown change, so
                // no callback fires.
                if (!translucentNavigation && heightPixels == parentHeight) {
                    return;
                }
                // Until a parent height has been recorded the previous state is kept. Example:
                // with a tallest parent of 1800 and a threshold of 112, the keyboard counts as
                // shown when visible is below 1688.
                if (maxParentHeight == 0) {
                    keyboardVisible = keyboardShown;
                } else {
                    keyboardVisible = visibleHeight < maxParentHeight - getThresholdHeight(getContext());
                }
                maxParentHeight = Math.max(maxParentHeight, parentHeight);
            }

            // The callback fires only on a change of state; keyboardShown is updated either way.
            if (keyboardShown != keyboardVisible) {
                listener.onSoftKeyboardChanged(keyboardVisible);
            }
            keyboardShown = keyboardVisible;
        }
    }

    private static boolean shouldUseParentHeight(boolean translucentStatus, boolean translucentNavigation, boolean fullScreen) {
        // && binds tighter than ||, so translucent status alone is enough, while translucent
        // navigation counts only when not full screen.
        return translucentStatus || translucentNavigation && !fullScreen;
    }

    /**
     * Default 0 is read by getKeyboardHeight as nothing saved.
     */
    public static int getSavedKeyboardHeight(Context context) {
        SharedPreferences preferences = getPreferences(context);
        int defaultValue = 0;
        return preferences.getInt("softKeyboardHeight", defaultValue);
    }

    public static void saveKeyboardHeight(Context context, int height) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit().putInt("softKeyboardHeight", height);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);

    }

    /**
     * The preference file is named after this class's fully qualified name and opened in private
     * mode.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SoftKeyboardHelper.class.getName(), Context.MODE_PRIVATE);
    }
}
