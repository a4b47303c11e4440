// Stand-in for SuperCalendar's component.CalendarAttr under its shrunk name com.ldf.calendar.component.a_2.
package com.ldf.calendar.component;

/** Calendar layout options. */
public class a_2 {
    /** CalendarType: whole months are shown. */
    public enum a_3 {
        MONTH
    }

    /** WeekArrayType: the day a week row starts on. */
    public enum b_2 {
        Sunday
    }
}
