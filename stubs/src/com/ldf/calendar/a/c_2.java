// Stand-in for SuperCalendar's interf.OnSelectDateListener under its shrunk name com.ldf.calendar.a.c_2.
package com.ldf.calendar.a;

/** Taps on day cells. */
public interface c_2 {
    /** A day of the shown month was selected. */
    void a(com.ldf.calendar.b.a_2 date);

    /** A day of the previous (-1) or next (1) month was tapped. */
    void a(int offset);
}
