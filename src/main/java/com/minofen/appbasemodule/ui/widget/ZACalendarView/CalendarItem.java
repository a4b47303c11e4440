/*
 * Per-day data read while drawing; iconRes -1 means no icon.
 */
package com.minofen.appbasemodule.ui.widget.ZACalendarView;

public abstract class CalendarItem {
    public boolean hasDot;
    public int iconRes;
}
