/*
 * Contract the calendar grid uses to count items, build or reuse cell views, and read per-item
 * marks.
 */
package com.minofen.appbasemodule.ui.widget.ZACalendarView;

import android.view.View;

public interface CalendarAdapter {
    public View getView(int position, View convertView, int row);

    public int getItemCount();

    public boolean hasItemMarks();

    public CalendarItem getItem(int index);
}
