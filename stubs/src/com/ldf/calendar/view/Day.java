// Stand-in for SuperCalendar's view.Day (the day a cell renderer holds), carrying its shrunk getter names.
package com.ldf.calendar.view;

import com.ldf.calendar.component.c_2;

/** A cell's date and its state. */
public class Day {
    private final c_2 state;
    private final com.ldf.calendar.b.a_2 date;

    public Day(c_2 state, com.ldf.calendar.b.a_2 date) {
        this.state = state;
        this.date = date;
    }

    /** State. */
    public c_2 a() {
        return state;
    }

    /** Date. */
    public com.ldf.calendar.b.a_2 b() {
        return date;
    }
}
