/*
 * Places children in rows and, given an adapter, creates them too. setAdapter builds one clickable
 * child per entry; each click first toggles selection through toggle, then calls the item
 * listener. onMeasure and onLayout walk the children with the same wrapping rule, skip GONE ones
 * and keep 10dp between items both ways, so the rows measured are the rows laid out.
 * getSelectedList maps selected children back to entries by index, which relies on child i
 * matching entry i.
 */
package com.galravel.insurance.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, wrapping to a new row when one is full. With an adapter,
 * each entry becomes a child that can be selected by tapping: in single mode a tap selects that
 * child alone (a second tap clears it), in multi mode each tap toggles its child. The selection is
 * the children's selected state, so callers may also set it with getChildAt(i).setSelected.
 */
public class FlowLayout<T> extends ViewGroup {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private FlowLayoutAdapter<T> adapter;
    private boolean multiChecked;
    private OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position, View view);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 10dp in pixels for this display, e.g. 30 px at density 3; the int cast truncates.
        horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        verticalSpacing = horizontalSpacing;
    }

    public void setMultiChecked(boolean multiChecked) {
        this.multiChecked = multiChecked;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public FlowLayoutAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * Replaces all children with one view per adapter entry, in the adapter's order.
     */
    public void setAdapter(FlowLayoutAdapter<T> adapter) {
        this.adapter = adapter;
        // Old children go even when the new adapter is null, which leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Position and data are fixed per child when it is built; removeTagAt does not
            // renumber the positions the remaining children report.
            final int position = i;
            final T data = adapter.getItem(i);
            final View child = adapter.getView(data, i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection changes first, so the listener can read the new state from
                    // v.isSelected().
                    toggle(v);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(data, position, v);
                    }
                }
            });
            addView(child);
        }
    }

    private void toggle(View child) {
        if (multiChecked) {
            child.setSelected(!child.isSelected());
            return;
        }
        // The new state is taken before all are cleared: tapping the selected child leaves none
        // selected, tapping another moves the selection to it.
        boolean select = !child.isSelected();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        child.setSelected(select);
    }

    /**
     * The adapter entries whose children are selected, in order.
     */
    public List<T> getSelectedList() {
        List<T> selected = new ArrayList<>();
        if (adapter == null) {
            return selected;
        }
        // Taking the smaller count keeps the index valid for both when they differ, as after
        // removeTagAt.
        int count = Math.min(getChildCount(), adapter.getCount());
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).isSelected()) {
                selected.add(adapter.getItem(i));
            }
        }
        return selected;
    }

    /**
     * Removes the child view at the index; the adapter's list is left to the caller.
     */
    public void removeTagAt(int index) {
        if (index >= 0 && index < getChildCount()) {
            removeViewAt(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width sets no limit, so every child fits on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Nothing counts as used width, so each child is measured against the full width and
            // may fill a whole line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row's first child takes no spacing. Worked case: a 300 px line, 10 px spacing and
            // 140 px children; the second needs 140+10+140=290 and stays, and the third needs 440
            // and starts a new row.
            int neededWidth = lineEmpty ? childWidth : lineWidth + horizontalSpacing + childWidth;
            // A lone child wider than the line stays on its row, so no empty row is ever made.
            if (!lineEmpty && neededWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // A row's height and the vertical gap are added only when the next row starts.
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = neededWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            lineEmpty = false;
        }
        // The last row gets no gap after it; with no visible children the height is just the
        // padding.
        if (!lineEmpty) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += lineHeight;
        }

        // EXACTLY takes the given width. Otherwise the width is the widest row plus padding,
        // capped at the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area, in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int startX = lineEmpty ? x : x + horizontalSpacing;
            // The same test as in onMeasure: a child that would pass maxRight after the spacing
            // starts a new row, unless its row is still empty.
            if (!lineEmpty && startX + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                startX = x;
            }
            int left = startX + lp.leftMargin;
            int top = y + lp.topMargin;
            // The child's bounds leave out its margins, which count only toward placement.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x = startX + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * When this returns false, ViewGroup converts the params through
     * generateLayoutParams(LayoutParams), so the MarginLayoutParams casts in onMeasure and
     * onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
