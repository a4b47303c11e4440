// Stand-in for the app-customised PullToRefresh fork's com.handmark.pulltorefresh.library.internal.BaoaLoadingLayout.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The indicator revealed above (or below) the content while pulling: a spinner and a hint that
 * follows the pull state. Its views are built in code.
 */
public class BaoaLoadingLayout extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView hintView;
    private final boolean fromEnd;
    private final int contentSize;

    public BaoaLoadingLayout(Context context, boolean fromEnd) {
        super(context);
        this.fromEnd = fromEnd;
        this.contentSize = (int) (60 * context.getResources().getDisplayMetrics().density);
        LinearLayout inner = new LinearLayout(context);
        inner.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int spinnerSize = contentSize / 2;
        inner.addView(progressBar, new LinearLayout.LayoutParams(spinnerSize, spinnerSize));
        hintView = new TextView(context);
        hintView.setPadding(spinnerSize / 3, 0, 0, 0);
        inner.addView(hintView);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reset();
    }

    /** Height the indicator takes once revealed. */
    public int getContentSize() {
        return contentSize;
    }

    /** Tints the spinner and the hint; color is a color string such as "#FF6100". */
    public void setLoadingColor(String color) {
        int value = Color.parseColor(color);
        progressBar.getIndeterminateDrawable().setColorFilter(value, PorterDuff.Mode.SRC_IN);
        hintView.setTextColor(value);
    }

    public void pullToRefresh() {
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setText(fromEnd ? "上拉加载更多" : "下拉刷新");
    }

    public void releaseToRefresh() {
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setText(fromEnd ? "松开加载更多" : "松开立即刷新");
    }

    public void refreshing() {
        progressBar.setVisibility(View.VISIBLE);
        hintView.setText(fromEnd ? "正在加载..." : "正在刷新...");
    }

    public void reset() {
        pullToRefresh();
    }
}
