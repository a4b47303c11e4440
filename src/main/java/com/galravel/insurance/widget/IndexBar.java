/*
 * Draws a column of letters, one per equal slot of the padded height, and maps touches back to a
 * slot. onTouchEvent sends down and move events to onTouchAt, which turns y into a clamped index
 * and calls onLetterChanged only when the index changes. Up and cancel report
 * onLetterTouching(false). selectedIndex is shared by touch handling, setSelection and onDraw;
 * setSelection changes it without calling the listener.
 */
package com.galravel.insurance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical letter index. The letters share the view's height equally; touching or sliding over
 * one reports it with its index and the touch y, and the selected letter is drawn in the chosen
 * colour.
 */
public class IndexBar extends View {

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is selected; setLetters resets to it, and setSelection gets it from
     * indexOf for a letter not in the bar.
     */
    private int selectedIndex = -1;
    private int textColor = Color.parseColor("#666666");
    private int textColorChoose = Color.parseColor("#333333");
    private OnIndexBarTouchListener listener;

    public interface OnIndexBarTouchListener {
        void onLetterChanged(String letter, int position, float y);

        void onLetterTouching(boolean touching);
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnIndexBarTouchListener(OnIndexBarTouchListener listener) {
        this.listener = listener;
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        if (letters != null) {
            this.letters.addAll(letters);
        }
        selectedIndex = -1;
        invalidate();
    }

    /**
     * Marks the given letter as selected; a letter not in the bar clears the selection.
     */
    public void setSelection(String letter) {
        int index = letters.indexOf(letter);
        // Only redraws when the index changes.
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
        }
    }

    public void setTextColorChoose(int color) {
        this.textColorChoose = color;
        invalidate();
    }

    private float itemHeight() {
        // For example, a height of 540 with padding 10 top and 10 bottom and 26 letters gives 520
        // / 26 = 20 px per slot.
        return letters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Horizontal centre of the content area, used with the CENTER text alignment set in the
        // constructor.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selectedIndex ? textColorChoose : textColor);
            paint.setFakeBoldText(i == selectedIndex);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            // Ascent is negative, so subtracting half of ascent plus descent puts the glyph's
            // visual middle on centerY.
            canvas.drawText(letters.get(i), x, centerY - (metrics.ascent + metrics.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the event goes to the default View handling, so the bar does not take
        // the touch.
        if (letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onLetterTouching(true);
                }
                onTouchAt(y);
                // Returning true for the down event is what makes the view receive the following
                // move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchAt(y);
                return true;
            // The selection is kept on release, so the last touched letter stays highlighted.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only a change of letter is reported, so sliding within one letter reports it once.
     */
    private void onTouchAt(float y) {
        float itemHeight = itemHeight();
        // The height is zero with no letters, before layout, or when the padding fills the view.
        if (itemHeight <= 0) {
            return;
        }
        int index = (int) ((y - getPaddingTop()) / itemHeight);
        // For example, with paddingTop 10 and 20 px slots, y = 75 gives 65 / 20 = 3. A touch above
        // or below the bar is clamped to the first or last letter.
        index = Math.max(0, Math.min(letters.size() - 1, index));
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
            if (listener != null) {
                listener.onLetterChanged(letters.get(index), index, y);
            }
        }
    }
}
