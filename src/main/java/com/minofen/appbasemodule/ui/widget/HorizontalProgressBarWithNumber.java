/*
 * Draws a ProgressBar as a thick horizontal line split at the progress point: the reached colour
 * up to it, the percentage label after a gap, then the unreached colour to the right edge. onDraw
 * derives every position from the current size, padding and progress; the setters only store a
 * value and invalidate.
 */
package com.minofen.appbasemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress line drawn in two colours, the reached part and the rest, with the
 * percentage optionally drawn where they meet.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int reachColor = 0xFF00BD96;
    private int unReachColor = 0xFFD3D6DA;
    private int textColor = 0xFF00BD96;
    private float textSize;
    private float textOffset;
    private boolean drawText = true;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Label size is 10sp and the gap on each side of it is 4dp, both converted to pixels once
        // here.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        textOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        setMax(100);
    }

    public void setReachColor(int color) {
        reachColor = color;
        textColor = color;
        invalidate();
    }

    public void setUnReachColor(int color) {
        unReachColor = color;
        invalidate();
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float lineHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // A max of 0 gives an empty bar. The label uses Math.max so it never divides by zero, and
        // integer division truncates, e.g. 2 of 3 shows "66%".
        float ratio = getMax() > 0 ? getProgress() * 1.0f / getMax() : 0;

        String text = getProgress() * 100 / Math.max(getMax(), 1) + "%";
        float textWidth = drawText ? paint.measureText(text) : 0;
        float gap = drawText ? textOffset : 0;

        canvas.save();
        canvas.translate(getPaddingLeft(), 0);

        float reachEnd = ratio * width;
        // Keeps the label inside the bar. With width 200, label 20 and gap 6, progress 100 would
        // end the reached line at 200, so it is pulled back to 174.
        if (drawText && reachEnd + textWidth + gap > width) {
            reachEnd = width - textWidth - gap;
        }
        paint.setStrokeWidth(lineHeight);
        if (reachEnd > 0) {
            paint.setColor(reachColor);
            canvas.drawLine(0, centerY, reachEnd, centerY, paint);
        }
        // The unreached line starts after the label plus a gap on both sides. In the full-progress
        // case that is 174+20+12=206, past 200, so it is not drawn.
        float unReachStart = reachEnd + (drawText ? textWidth + 2 * gap : 0);
        if (unReachStart < width) {
            paint.setColor(unReachColor);
            canvas.drawLine(unReachStart, centerY, width, centerY, paint);
        }
        if (drawText) {
            paint.setColor(textColor);
            // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs
            // vertically on the line.
            float textY = centerY - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, reachEnd + gap, textY, paint);
        }
        canvas.restore();
    }
}
