/*
 * Holds a CalendarObservable for observer registration. By default it puts every item in row 1 of
 * a single row, which refreshViews uses to index its per-row view caches.
 */
package com.minofen.appbasemodule.ui.widget.ZACalendarView;

public abstract class BaseCalendarAdapter implements CalendarAdapter {
    private CalendarObservable dataObservable = new CalendarObservable();

    public void registerDataObserver(CalendarDataObserver observer) {
        dataObservable.registerObserver(observer);
    }

    public void unregisterDataObserver(CalendarDataObserver observer) {
        dataObservable.unregisterObserver(observer);
    }

    public int getRow(int position) {
        return 1;
    }

    public int getRowCount() {
        return 1;
    }
}
