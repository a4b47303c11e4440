// Stand-in for SuperCalendar's interf.IDayRenderer under its shrunk name com.ldf.calendar.a.a_2.
package com.ldf.calendar.a;

/** Draws one day cell; the calendar asks the template for one copy per cell. */
public interface a_2 {
    /** Redraws the cell for the day it holds. */
    void a();

    /** A new renderer of the same kind. */
    a_2 b();
}
