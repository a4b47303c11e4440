/*
 * Wraps the calendar grid in a header with month and year text and previous and next buttons,
 * inflated from calendar_packing_view. The constructor reads styled attributes and writes most of
 * them into CustomCalendarView's static fields before inflating, so the inner grid's init picks
 * them up. Because those fields are static, the values read last apply to every calendar. Each
 * button parses the displayed month and year text, steps one month, stores the new year and month
 * in the grid, and reports the month's day count to the listener.
 */
package com.minofen.appbasemodule.ui.widget.ZACalendarView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minofen.appbasemodule.R;

/**
 * 这是日历的封装层 View
 */
public class MyCalendarPackingView extends LinearLayout {

    /**
     * Matched exactly against monthText by shiftMonth; index i stands for month i + 1, and text
     * matching none of them makes the buttons do nothing.
     */
    private String[] monthNames = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
    private int[] monthValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Only assigned when the rowSpacing attribute is present.
     */
    private int rowSpacingPx; // 行间隔 单位：px
    private int headerTextColor;
    private float calendarTopMargin;

    private CustomCalendarView calendarView;

    private OnItemClickListener itemClickListener;
    private TextView yearText;
    private TextView monthText;

    public MyCalendarPackingView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public MyCalendarPackingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public MyCalendarPackingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyCalendarPackingView, defStyle, 0);
        if (typedArray.hasValue(R.styleable.MyCalendarPackingView_rowSpacing)) {
            // Defaults to 10dp, converted to whole pixels.
            rowSpacingPx = (int) typedArray.getDimension(R.styleable.MyCalendarPackingView_rowSpacing, dpToPx(context, 10));
            CustomCalendarView.rowSpacing = rowSpacingPx;
        } else {
            CustomCalendarView.rowSpacing = dpToPx(context, 10);
        }

        if (typedArray.hasValue(R.styleable.MyCalendarPackingView_textColor)) {
            // Also applied to the month and year header text below.
            headerTextColor = typedArray.getColor(R.styleable.MyCalendarPackingView_textColor, 0xFF282828);
            CustomCalendarView.weekTextColor = headerTextColor;
        } else {
            CustomCalendarView.weekTextColor = 0xFF282828;
        }

        if (typedArray.hasValue(R.styleable.MyCalendarPackingView_textSize)) {
            // Defaults to 15dp; the header text uses this size plus 1dp.
            CustomCalendarView.dayTextSize = (int) typedArray.getDimension(R.styleable.MyCalendarPackingView_textSize, dpToPx(context, 15));
        } else {
            CustomCalendarView.dayTextSize = dpToPx(context, 15);
        }

        if (typedArray.hasValue(R.styleable.MyCalendarPackingView_headerTopMargin)) {
            // Defaults to the rowSpacing just set, so this step must come after the rowSpacing
            // step.
            CustomCalendarView.headerTopMargin = (int) typedArray.getDimension(R.styleable.MyCalendarPackingView_headerTopMargin, CustomCalendarView.rowSpacing);
        } else {
            CustomCalendarView.headerTopMargin = CustomCalendarView.rowSpacing;
        }

        if (typedArray.hasValue(R.styleable.MyCalendarPackingView_headerBottomMargin)) {
            // Written only when the attribute is present; otherwise the static keeps its previous
            // value, 0 until something sets it.
            CustomCalendarView.headerBottomMargin = (int) typedArray.getDimension(R.styleable.MyCalendarPackingView_headerBottomMargin, 0);
        }

        if (typedArray.hasValue(R.styleable.MyCalendarPackingView_calendarTopMargin)) {
            // Defaults to 8dp and is applied as the top margin of calendar_view.
            calendarTopMargin = typedArray.getDimension(R.styleable.MyCalendarPackingView_calendarTopMargin, dpToPx(context, 8));
        } else {
            calendarTopMargin = dpToPx(context, 8);
        }

        Drawable previousIcon = null;
        Drawable nextIcon = null;

        if (typedArray.hasValue(R.styleable.MyCalendarPackingView_previousIcon)) {
            previousIcon = typedArray.getDrawable(R.styleable.MyCalendarPackingView_previousIcon);
        }
        if (typedArray.hasValue(R.styleable.MyCalendarPackingView_nextIcon)) {
            nextIcon = typedArray.getDrawable(R.styleable.MyCalendarPackingView_nextIcon);
        }
        // Recycled only after every value, drawables included, has been read.
        typedArray.recycle();

        //加载布局
        LayoutInflater.from(context).inflate(R.layout.calendar_packing_view, this, true);
        // The inner grid's init ran during inflation and read the static fields set above.
        calendarView = findViewById(R.id.calendar_view);
        monthText = findViewById(R.id.month_text);
        yearText = findViewById(R.id.year_text);
        monthText.setTextColor(CustomCalendarView.weekTextColor);
        yearText.setTextColor(CustomCalendarView.weekTextColor);
        monthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CustomCalendarView.dayTextSize + dpToPx(context, 1));
        yearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CustomCalendarView.dayTextSize + dpToPx(context, 1));

        if (previousIcon != null) {
            ((ImageView) findViewById(R.id.previous_month_button)).setImageDrawable(previousIcon);
        }
        if (nextIcon != null) {
            ((ImageView) findViewById(R.id.next_month_button)).setImageDrawable(nextIcon);
        }

        ((RelativeLayout.LayoutParams) calendarView.getLayoutParams()).topMargin = (int) calendarTopMargin;

        findViewById(R.id.previous_month_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // shiftMonth updates the header texts and returns {year, month}; it returns null
                // when the month text matches no name, and then nothing else happens.
                int[] calendar = shiftMonth(true);
                if (calendar != null) {
                    calendarView.setYear(calendar[0]);
                    calendarView.setMouth(calendar[1]);

                    if (itemClickListener != null) {
                        // The value passed as day is the number of days in the new month, as
                        // returned by DateUtil.
                        int dayss = DateUtil.getDaysOfMonth(calendar[0], calendar[1]);
                        itemClickListener.onDateSelected(calendar[0], calendar[1], dayss);
                    }
                }
            }
        });
        findViewById(R.id.next_month_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the previous button, stepping forward.
                int[] calendar = shiftMonth(false);
                if (calendar != null) {
                    calendarView.setYear(calendar[0]);
                    calendarView.setMouth(calendar[1]);

                    if (itemClickListener != null) {
                        int dayss = DateUtil.getDaysOfMonth(calendar[0], calendar[1]);
                        itemClickListener.onDateSelected(calendar[0], calendar[1], dayss);
                    }
                }
            }
        });
    }

    /**
     * 单位转换类，dp转换成px
     *
     * @param context 上下文 对象
     * @param dpValue 输入的dp值 ，需要转换的dp值
     * @return 转换为px值
     */
    public static int dpToPx(Context context, float dpValue) {
        // Multiplying by density, adding 0.5 and truncating rounds to the nearest pixel for
        // non-negative input; 15dp at density 2.75 gives 41.25 + 0.5 = 41.75, so 41.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shift currentMonth with one month back (toPrevious) or forward，
     * month按双参数日历方式  12月份是12
     * 1月份是1
     */
    private int[] shiftMonth(boolean toPrevious) {
        // Finds the index of the displayed month. Stepping forward from index 11 wraps to index 0
        // and year + 1, and stepping back from index 0 wraps to index 11 and year - 1. Otherwise
        // the index moves by one, so from index 4, forward returns month 6 and back returns month
        // 4.
        int[] calendar = new int[]{0, 0};
        for (int i = 0; i < monthNames.length; i++) {
            if (monthText.getText().toString().equals(monthNames[i])) {
                if (!toPrevious) {
                    // Among these names only the last entry contains monthNames[11], so this
                    // branch is the December-to-January wrap.
                    if (monthNames[i].contains(monthNames[11])) {
                        monthText.setText(monthNames[0]);
                        String year = yearText.getText().toString();
                        // Integer.valueOf throws NumberFormatException if the year text is not a
                        // whole number.
                        int incrementyear = Integer.valueOf(year) + 1;
                        yearText.setText(incrementyear + "");

                        calendar[0] = incrementyear;
                        calendar[1] = 1;
                        return calendar;
                    } else {
                        monthText.setText(monthNames[i + 1]);
                        String year = yearText.getText().toString();

                        calendar[0] = Integer.valueOf(year);
                        // Index i is month i + 1, so the next month is i + 2.
                        calendar[1] = i + 2;
                        return calendar;
                    }
                } else if (toPrevious) {
                    if (monthNames[i].equals(monthNames[0])) {
                        monthText.setText(monthNames[11]);
                        String year = yearText.getText().toString();
                        int incrementyear = Integer.valueOf(year) - 1;
                        yearText.setText(incrementyear + "");

                        calendar[0] = incrementyear;
                        calendar[1] = 12;
                        return calendar;
                    } else {
                        monthText.setText(monthNames[i - 1]);
                        String year = yearText.getText().toString();

                        calendar[0] = Integer.valueOf(year);
                        // Index i is month i + 1, so the previous month is i.
                        calendar[1] = i;
                        return calendar;
                    }
                }
            }
        }
        // Reached only when the displayed text equals no month name.
        return null;
    }

    public void setAdapter(BaseCalendarAdapter adapter) {
        // The grid rebuilds its children immediately when given a non-null adapter.
        calendarView.setAdapter(adapter);
    }

    public void setOnItmeClickListener(OnItemClickListener itemClickListener) {
        // In this class the listener is called only from the two month buttons.
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onDateSelected(int year, int month, int day);
    }

    public int getMouthDays() {
        return 0;
    }
}
