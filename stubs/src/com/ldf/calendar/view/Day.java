// Stand-in for SuperCalendar's com.ldf.calendar.view.Day (the day a cell renderer holds).
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;

/** A cell's date and its state. */
public class Day {
    private final State state;
    private final com.ldf.calendar.model.CalendarDate date;

    public Day(State state, com.ldf.calendar.model.CalendarDate date) {
        this.state = state;
        this.date = date;
    }

    /** State. */
    public State getState() {
        return state;
    }

    /** Date. */
    public com.ldf.calendar.model.CalendarDate getDate() {
        return date;
    }
}
