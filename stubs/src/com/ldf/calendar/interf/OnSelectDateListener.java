// Stand-in for SuperCalendar's com.ldf.calendar.interf.OnSelectDateListener.
package com.ldf.calendar.interf;

/** Taps on day cells. */
public interface OnSelectDateListener {
    /** A day of the shown month was selected. */
    void onSelectDate(com.ldf.calendar.model.CalendarDate date);

    /** A day of the previous (-1) or next (1) month was tapped. */
    void onSelectOtherMonth(int offset);
}
