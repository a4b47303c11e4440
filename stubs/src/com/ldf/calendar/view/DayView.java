// Stand-in for SuperCalendar's com.ldf.calendar.view.DayView.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A day cell built from a layout; subclasses fill its views from the day in refreshContent() and
 * make copies of themselves in copy().
 */
public abstract class DayView extends RelativeLayout implements com.ldf.calendar.interf.IDayRenderer {
    /** The day shown. */
    protected Day day;
    protected Context context;
    /** Layout resource of the cell. */
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    void setDay(Day day) {
        this.day = day;
    }

    @Override
    public void refreshContent() {
        invalidate();
    }
}
