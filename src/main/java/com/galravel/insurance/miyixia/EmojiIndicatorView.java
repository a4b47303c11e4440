/*
 * Draws a row of small dot views, one per page, with exactly one dot marked as selected.
 * initPoints builds the dots and the list that switchSelected later indexes, so it must run before
 * any switch. The pixel size and gap are computed once in the constructor from fixed dp values.
 */
package com.galravel.insurance.miyixia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galravel.insurance.R;

import java.util.ArrayList;

/**
 * 自定义指示器
 */

public class EmojiIndicatorView extends LinearLayout {
    private ArrayList<View> pointViews;
    private int pointSizeDp = 6;
    private int pointMarginDp = 15;
    /**
     * Gap in pixels placed left of every dot except the first, so the row has no leading margin.
     */
    private int pointMargin;
    private int pointSize;
    private Context context;
    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context,
                              AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiIndicatorView(Context context,
                              AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        pointSize = DimenUtils.dp2px(context, pointSizeDp);
        pointMargin = DimenUtils.dp2px(context, pointMarginDp);
    }

    /**
     * 初始化
     */
    public void initPoints(int size) {
        // Recreated, and the old children removed, on each call, so calling again with a new count
        // replaces the row instead of adding to it.
        pointViews = new ArrayList<>();
        removeAllViews();//吧所有原点删掉
        for (int i = 0; i < size; i++) {
            View point = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pointSize,pointSize);
            if (i==0){
            }else {
                lp.leftMargin = pointMargin;
            }
            point.setLayoutParams(lp);
            // The first dot starts out selected.
            if (i == 0) {
                point.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
            } else {
                point.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
            }
            pointViews.add(point);
            addView(point);
        }
    }

    /**
     * 切换原点
     */
    public void switchSelected(int lastPosition, int position) {
        // A negative index or an unchanged page makes both indices fall back to 0; an index at or
        // past the dot count still throws from get.
        if (lastPosition < 0 || position < 0
                || position == lastPosition) {
            position = 0;
            lastPosition = 0;
        }
        View oldPoint = pointViews.get(lastPosition);
        View newPoint = pointViews.get(position);
        // Only these two dots change, so lastPosition must be the dot currently drawn as selected.
        newPoint.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
        oldPoint.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
    }
}
