// Stand-in for SuperCalendar's com.ldf.calendar.interf.IDayRenderer.
package com.ldf.calendar.interf;

/** Draws one day cell; the calendar asks the template for one copy per cell. */
public interface IDayRenderer {
    /** Redraws the cell for the day it holds. */
    void refreshContent();

    /** A new renderer of the same kind. */
    IDayRenderer copy();
}
