/*
 * Draws one row of seven weekday labels, Sunday first, in equal-width columns. Color and size come
 * from styled attributes read once in the constructor and set on a single Paint. onMeasure
 * supplies a default size for wrap_content, and onDraw centers each label in its column.
 */
package com.galravel.insurance.module.customer.ui.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.galravel.insurance.ResourceIds;

public class WeekBarView extends View {

    private Paint paint;
    private int textColor;
    private int textSize;
    private DisplayMetrics displayMetrics;
    private String[] weekDays = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Both shorter constructors chain here, so the attributes are read before the paint is built.
     */
    public WeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint();
    }

    public WeekBarView(Context context) {
        this(context, null);
    }

    public WeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleables.weekBarViewAttrs);
        // Attribute index 0 is the text color (white by default) and index 1 is the text size in
        // sp (13 by default), which initPaint scales by scaledDensity.
        textColor = a.getColor(0, Color.parseColor("#FFFFFF"));
        textSize = a.getInteger(1, 13);
        a.recycle();
    }

    private void initPaint() {
        displayMetrics = getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize * displayMetrics.scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //指定View的最终高度
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = (int) (30 * displayMetrics.density);
        }

        // AT_MOST, as with wrap_content, falls back to 300dp wide; EXACTLY and UNSPECIFIED keep
        // the spec size.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = (int) (300 * displayMetrics.density);
        }

        //保存测量宽度和测量高度
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Integer division leaves the remainder unused at the right edge; for example, width 1000
        // gives 142-pixel columns and 6 spare pixels.
        int size = width / 7;
        for (int i = 0; i < weekDays.length; i++) {

            String day = weekDays[i];
            int textWidth = (int) paint.measureText(day);
            int x = size * i + (size - textWidth) / 2;
            // ascent is negative, so this centers the glyph box vertically: height 90, ascent -30
            // and descent 8 give a baseline of 45 + 11 = 56.
            int y = (int) (height / 2 - (paint.ascent() + paint.descent()) / 2);
            canvas.drawText(day, x, y, paint);

        }
    }
}
