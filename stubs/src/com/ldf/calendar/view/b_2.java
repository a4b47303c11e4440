// Stand-in for SuperCalendar's view.DayView under its shrunk name com.ldf.calendar.view.b_2.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A day cell built from a layout; subclasses fill its views from the day in a() and make copies
 * of themselves in b().
 */
public abstract class b_2 extends RelativeLayout implements com.ldf.calendar.a.a_2 {
    /** The day shown. */
    protected Day a;
    protected Context b;
    /** Layout resource of the cell. */
    protected int c;

    public b_2(Context context, int layoutResource) {
        super(context);
        this.b = context;
        this.c = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    void setDay(Day day) {
        this.a = day;
    }

    @Override
    public void a() {
        invalidate();
    }
}
