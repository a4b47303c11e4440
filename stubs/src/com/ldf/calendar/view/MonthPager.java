// Stand-in for SuperCalendar's com.ldf.calendar.view.MonthPager, carrying the shrunk member names the code calls.
package com.ldf.calendar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pages through months. Page a (1000) is the month the calendar starts on; earlier pages are
 * earlier months. Its height is six rows of square day cells.
 */
public class MonthPager extends ViewPager {
    /** Page of the starting month. */
    public static final int a = 1000;

    private int currentPosition = a;

    /** Page listener with shrunk names: a(int, float, int) scrolled, a(int) selected, b(int) scroll state. */
    public interface a_2 {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int position);

        void b(int state);
    }

    public MonthPager(Context context) {
        this(context, null);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
    }

    /** Moves by offset months. */
    public void a(int offset) {
        setCurrentItem(currentPosition + offset);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void a(final a_2 listener) {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.a(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.a(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.b(state);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width / 7 * 6;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
