// Stand-in for SuperCalendar's com.ldf.calendar.component.CalendarAttr.
package com.ldf.calendar.component;

/** Calendar layout options. */
public class CalendarAttr {
    /** Whole months are shown. */
    public enum CalendarType {
        MONTH
    }

    /** The day a week row starts on. */
    public enum WeekArrayType {
        Sunday
    }
}
