// Stand-in for com.androidkun.xtablayout.XTabLayout, built on the design library's TabLayout.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/** A TabLayout; a(normal, selected) sets the tab text colors. */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text color of unselected and selected tabs. */
    public void a(int normalColor, int selectedColor) {
        setTabTextColors(normalColor, selectedColor);
    }
}
