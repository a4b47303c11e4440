/*
 * Draws grid divider lines around RecyclerView items. getItemOffsets reserves dividerSize pixels
 * to the right of and below every item, and onDraw paints those gaps: horizontal lines first, then
 * vertical ones. The lines come from the theme's listDivider drawable (first constructor) or from
 * a solid-color Paint (second constructor). Each draw step checks both for null, so only the one
 * that was set up is painted. getSpanCount decides which children count as the first row, and that
 * row also gets a line along its top edge.
 */
package com.galravel.insurance.module.main.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds a single attribute, so the TypedArray built from it has the divider drawable at index
     * 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private Paint dividerPaint;
    /**
     * Pixel thickness, used directly in every rectangle; the first constructor keeps this default
     * of 2.
     */
    private int dividerSize = 2;

    public DividerGridItemDecoration(Context context) {
        // The TypedArray is read once and recycled right after, so the divider drawable is the
        // only thing kept.
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    /**
     * colorId is a color resource id resolved through ContextCompat, not a color value; divider
     * stays null, so only dividerPaint draws.
     */
    public DividerGridItemDecoration(Context context, int dividerSize, int colorId) {
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ContextCompat.getColor(context, colorId));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * Returns -1 for layout managers that are neither grid type; drawHorizontal then divides by
     * -1, and only child 0 yields 0, so only that child gets a top line.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Each child gets a line below it that runs past its right edge by dividerSize, filling the
     * corner where it meets the vertical line. For a child spanning 0..100 with no margins and
     * dividerSize 2, the line runs from 0 to 102.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + dividerSize;

            int spanCount = getSpanCount(parent);
            int top;
            int bottom;

            // i indexes the attached children, not adapter positions, so the first spanCount
            // visible children get the top line; with 3 spans that is children 0, 1 and 2.
            if ((i / spanCount) == 0) {//首排额外绘制顶线
                // The top line sits inside the child's own top edge, because getItemOffsets
                // reserves no space above items.
                top = child.getTop();
                // 绘制分隔线
                bottom = top + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (dividerPaint != null) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
                // Switches top and bottom to the line below the child, which the shared code after
                // the if/else then draws.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            } else {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            }


            if (divider != null) {
                // 绘制分隔线
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * Each child gets a line at its right edge, spanning its height including margins; the corner
     * below is covered by drawHorizontal's extended lines.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                // 绘制分隔线
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }


    /**
     * Every item gets the same right and bottom gap, whatever its position. These match the
     * rectangles painted by drawVertical and drawHorizontal.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(0, 0, dividerSize, dividerSize);
    }
}
