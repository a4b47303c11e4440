/*
 * Shows a row of dots marking which page is selected. setCount rebuilds the dots with the first
 * one selected, and switchSelected moves the selected background from one dot to another. Dot size
 * and spacing are converted to pixels once in the constructor. setCount must run before
 * switchSelected, because that is where the dots list is created.
 */
package com.galravel.insurance.module.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.keyboard.DensityUtil;

import java.util.ArrayList;

public class IndicatorView extends LinearLayout {
    private ArrayList<View> dots;
    private Context context;
    private int dotSizeDp = 6;

    private int dotSize;
    private int dotMarginDp = 10;
    private int dotMargin;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Converted once here, so changing dotSizeDp or dotMarginDp later has no effect on the
        // dots.
        dotSize = DensityUtil.dpToPx(context, dotSizeDp);
        dotMargin = DensityUtil.dpToPx(context, dotMarginDp);
    }

    /**
     * Builds a new list each call, so the indices passed to switchSelected refer to the latest
     * count; a count of 0 leaves an empty list.
     */
    public void setCount(int count) {
        dots = new ArrayList<>();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            // Only dots after the first get a left margin, so the spacing sits between dots and
            // not before the row.
            if (i != 0) {
                params.leftMargin = dotMargin;
            }

            dot.setLayoutParams(params);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
            } else {
                dot.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
            }

            dots.add(dot);
            addView(dot);
        }
    }

    public void switchSelected(int lastIndex, int index) {
        // A negative or repeated index resets both to 0. Indices at or above the count are not
        // checked here and must be kept in range by the caller, or dots.get throws.
        if (lastIndex < 0 || index < 0 || index == lastIndex) {
            lastIndex = index = 0;
        }

        View lastDot = dots.get(lastIndex);
        View newDot = dots.get(index);

        newDot.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
        lastDot.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
    }

}
