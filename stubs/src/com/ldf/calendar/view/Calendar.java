// Stand-in for SuperCalendar's com.ldf.calendar.view.Calendar (one month page).
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.component.State;

/**
 * One month as six week rows of seven day cells, starting on Sunday. Cells are copies of the
 * template renderer. A tap on a day of the month reports it as selected; a tap on a day of the
 * previous or next month reports that month's offset.
 */
public class Calendar extends ViewGroup {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final com.ldf.calendar.interf.OnSelectDateListener onSelectDateListener;
    private final DayView[] cells = new DayView[ROWS * COLUMNS];
    private com.ldf.calendar.model.CalendarDate seedDate;

    public Calendar(Context context, com.ldf.calendar.interf.OnSelectDateListener onSelectDateListener, com.ldf.calendar.interf.IDayRenderer dayRenderer) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        for (int i = 0; i < cells.length; i++) {
            // Each cell here is a child view that takes its own clicks, while in the library the
            // month is one view that draws every renderer on its canvas.
            final DayView cell = (DayView) dayRenderer.copy();
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(cell.day);
                }
            });
            cells[i] = cell;
            addView(cell);
        }
    }

    /** The date whose month this page shows. */
    public com.ldf.calendar.model.CalendarDate getSeedDate() {
        return seedDate;
    }

    /** Fills the cells for the month of seedDate, marking selectedDate when it falls in that month. */
    public void showMonth(com.ldf.calendar.model.CalendarDate seedDate, com.ldf.calendar.model.CalendarDate selectedDate) {
        this.seedDate = seedDate;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(seedDate.getYear(), seedDate.getMonth() - 1, 1);
        // Rows always start on Sunday in this stub, unlike the library, where the week can also
        // start on Monday.
        calendar.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - calendar.get(java.util.Calendar.DAY_OF_WEEK));
        int shownMonth = seedDate.getYear() * 12 + seedDate.getMonth();
        for (DayView cell : cells) {
            com.ldf.calendar.model.CalendarDate date = new com.ldf.calendar.model.CalendarDate(calendar.get(java.util.Calendar.YEAR),
                    calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH));
            int month = date.getYear() * 12 + date.getMonth();
            State state;
            if (month < shownMonth) {
                state = State.PAST_MONTH;
            } else if (month > shownMonth) {
                state = State.NEXT_MONTH;
            } else if (date.equals(selectedDate)) {
                state = State.SELECT;
            } else {
                state = State.CURRENT_MONTH;
            }
            cell.setDay(new Day(state, date));
            cell.refreshContent();
            calendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void onDayClick(Day day) {
        if (day == null) {
            return;
        }
        if (day.getState() == State.PAST_MONTH) {
            onSelectDateListener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            onSelectDateListener.onSelectOtherMonth(1);
        } else {
            onSelectDateListener.onSelectDate(day.getDate());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellSize = width / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (DayView cell : cells) {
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
