/*
 * Tests MyCalendarPackingView in a plain Robolectric activity. The test seeds the month and year
 * labels, presses the next and previous buttons, and checks the labels and the (year, month, days)
 * triples given to the listener. It then sets March 2019 on the inner CustomCalendarView with a
 * 31-day adapter and lays the view out 700 px wide. Finally it compares the horizontal centres and
 * tops of the week header cells and the day cells.
 */
package com.galravel.insurance.worklog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.minofen.appbasemodule.ui.widget.ZACalendarView.BaseCalendarAdapter;
import com.minofen.appbasemodule.ui.widget.ZACalendarView.CalendarItem;
import com.minofen.appbasemodule.ui.widget.ZACalendarView.CustomCalendarView;
import com.minofen.appbasemodule.ui.widget.ZACalendarView.MyCalendarPackingView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H5: the ZACalendarView month calendar: month paging through its labels and day placement under the week header. */
public class ZACalendarViewTest extends WorkLogBase {

    @Test
    public void monthButtonsWrapTheYearAndDaysSitUnderTheirWeekday() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyCalendarPackingView calendar = new MyCalendarPackingView(activity);
        activity.setContentView(calendar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final List<int[]> picked = new ArrayList<>();
        calendar.setOnItmeClickListener((y, m, d) -> picked.add(new int[]{y, m, d}));
        TextView month = (TextView) calendar.findViewById(R.id.month_text);
        TextView year = (TextView) calendar.findViewById(R.id.year_text);
        // The starting month is given only through the label texts, so the buttons step from
        // whatever the labels show.
        month.setText("十二月");
        year.setText("2018");

        calendar.findViewById(R.id.next_month_button).performClick();
        assertEquals("一月", month.getText().toString());
        assertEquals("2019", year.getText().toString());
        // Two steps back from 一月 2019 give 十二月 2018 and then 十一月 2018. That makes three listener
        // calls, with November at index 2.
        calendar.findViewById(R.id.previous_month_button).performClick();
        calendar.findViewById(R.id.previous_month_button).performClick();
        assertEquals("十一月", month.getText().toString());
        assertEquals("2018", year.getText().toString());
        // The listener hears the new month with its number of days.
        assertEquals("[2019, 1, 31]", java.util.Arrays.toString(picked.get(0)));
        assertEquals("[2018, 11, 30]", java.util.Arrays.toString(picked.get(2)));
        // A label it does not know leaves the month as it is.
        month.setText("");
        calendar.findViewById(R.id.next_month_button).performClick();
        assertEquals(3, picked.size());

        // March 2019 starts on a Friday: day 1 sits under 周五, day 4 (a Monday) under 周一 a row lower.
        CustomCalendarView days = (CustomCalendarView) calendar.findViewById(R.id.calendar_view);
        days.setYear(2019);
        days.setMouth(3);
        calendar.setAdapter(new MonthAdapter(activity, 31));
        // The width is exact and the height unspecified. Layout then uses the measured height, so
        // every child has real bounds for the position checks.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight());
        // The seven week header cells come first, so child 7 is day 1 and child 7 + 3 is day 4.
        assertEquals(7 + 31, days.getChildCount());
        // Child 4 reads 周五, so the header runs from 周一 at index 0.
        assertEquals("周五", ((TextView) days.getChildAt(4)).getText().toString());
        // A 2 px tolerance allows for rounding when 700 px is split into seven columns.
        assertEquals(centre(days.getChildAt(4)), centre(days.getChildAt(7)), 2);
        assertEquals(centre(days.getChildAt(0)), centre(days.getChildAt(7 + 3)), 2);
        assertTrue(days.getChildAt(7 + 3).getTop() > days.getChildAt(7).getTop());
        assertTrue(days.getChildAt(7).getTop() >= days.getChildAt(0).getBottom());
    }

    /**
     * Horizontal midpoint, used to check that cells line up in the same column.
     */
    private static float centre(View v) {
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private static final class MonthAdapter extends BaseCalendarAdapter {
        private final Activity activity;
        private final int days;

        MonthAdapter(Activity activity, int days) {
            this.activity = activity;
            this.days = days;
        }

        @Override
        public View getView(int position, View convertView, int row) {
            // Reuses convertView when given. Each cell shows position + 1, so position 0 is day 1,
            // and the row argument is ignored.
            TextView v = convertView != null ? (TextView) convertView : new TextView(activity);
            v.setText(String.valueOf(position + 1));
            return v;
        }

        @Override
        public int getItemCount() {
            return days;
        }

        @Override
        public boolean hasItemMarks() {
            return false;
        }

        @Override
        public CalendarItem getItem(int index) {
            // A new item is built on each call.
            CalendarItem item = new CalendarItem() {
            };
            item.iconRes = -1;
            return item;
        }
    }
}
