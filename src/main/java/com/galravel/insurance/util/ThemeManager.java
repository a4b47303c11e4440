/*
 * An eagerly created singleton holds the current Theme for any caller and builds checked/unchecked
 * selectors: a StateListDrawable for two drawables and a ColorStateList for two colours. theme
 * stays null until setTheme is called.
 */
package com.galravel.insurance.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.galravel.insurance.module.customer.bean.Theme;

/**
 * 自定义StateListDrawable的单例管理类
 */
public class ThemeManager {
    private final static ThemeManager INSTANCE = new ThemeManager();
    Theme theme;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public Theme getTheme(){
        return theme;
    }

    private ThemeManager() {
    }

    /**
     * 自定义StateListDrawable
     */
    public StateListDrawable createStateDrawable(Drawable unChecked, Drawable checked) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so the checked entry must be added first.
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, checked);
        stateDrawable.addState(new int[0], unChecked);
        return stateDrawable;
    }

    /**
     * createStateDrawable for a checked image given as a bitmap (e.g. a themed icon).
     */
    public StateListDrawable combineDrawables(Drawable unChecked, BitmapDrawable checked) {
        return createStateDrawable(unChecked, checked);
    }

    /**
     * 自定义ColorStateList  色彩选择器
     */
    public ColorStateList createColorStateList(int unCheckedColor, int checkedColor) {
        // Each colour pairs with the state array at the same index, and the first match wins. So
        // checkedColor comes first and the empty catch-all state comes last.
        int[] colors = new int[]{ checkedColor,unCheckedColor};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

}
