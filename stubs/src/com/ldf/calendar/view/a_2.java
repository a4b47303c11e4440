// Stand-in for SuperCalendar's view.Calendar (one month page) under its shrunk name com.ldf.calendar.view.a_2.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.component.c_2;

import java.util.Calendar;

/**
 * One month as six week rows of seven day cells, starting on Sunday. Cells are copies of the
 * template renderer. A tap on a day of the month reports it as selected; a tap on a day of the
 * previous or next month reports that month's offset.
 */
public class a_2 extends ViewGroup {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final com.ldf.calendar.a.c_2 onSelectDateListener;
    private final b_2[] cells = new b_2[ROWS * COLUMNS];
    private com.ldf.calendar.b.a_2 seedDate;

    public a_2(Context context, com.ldf.calendar.a.c_2 onSelectDateListener, com.ldf.calendar.a.a_2 dayRenderer) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        for (int i = 0; i < cells.length; i++) {
            final b_2 cell = (b_2) dayRenderer.b();
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(cell.a);
                }
            });
            cells[i] = cell;
            addView(cell);
        }
    }

    /** The date whose month this page shows. */
    public com.ldf.calendar.b.a_2 getSeedDate() {
        return seedDate;
    }

    /** Fills the cells for the month of seedDate, marking selectedDate when it falls in that month. */
    public void showMonth(com.ldf.calendar.b.a_2 seedDate, com.ldf.calendar.b.a_2 selectedDate) {
        this.seedDate = seedDate;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(seedDate.a(), seedDate.b() - 1, 1);
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        int shownMonth = seedDate.a() * 12 + seedDate.b();
        for (b_2 cell : cells) {
            com.ldf.calendar.b.a_2 date = new com.ldf.calendar.b.a_2(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            int month = date.a() * 12 + date.b();
            c_2 state;
            if (month < shownMonth) {
                state = c_2.PAST_MONTH;
            } else if (month > shownMonth) {
                state = c_2.NEXT_MONTH;
            } else if (date.a(selectedDate)) {
                state = c_2.SELECT;
            } else {
                state = c_2.CURRENT_MONTH;
            }
            cell.setDay(new Day(state, date));
            cell.a();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void onDayClick(Day day) {
        if (day == null) {
            return;
        }
        if (day.a() == c_2.PAST_MONTH) {
            onSelectDateListener.a(-1);
        } else if (day.a() == c_2.NEXT_MONTH) {
            onSelectDateListener.a(1);
        } else {
            onSelectDateListener.a(day.b());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellSize = width / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (b_2 cell : cells) {
            cell.measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, cellSize * ROWS);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellSize = (r - l) / COLUMNS;
        for (int i = 0; i < cells.length; i++) {
            int left = (i % COLUMNS) * cellSize;
            int top = (i / COLUMNS) * cellSize;
            cells[i].layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
