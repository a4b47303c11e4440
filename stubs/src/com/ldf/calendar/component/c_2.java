// Stand-in for SuperCalendar's component.State under its shrunk name com.ldf.calendar.component.c_2.
package com.ldf.calendar.component;

/** Where a cell's day lies relative to the shown month, or that it is the selected day. */
public enum c_2 {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
