// Stand-in for SuperCalendar's com.ldf.calendar.component.State.
package com.ldf.calendar.component;

/** Where a cell's day lies relative to the shown month, or that it is the selected day. */
public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
