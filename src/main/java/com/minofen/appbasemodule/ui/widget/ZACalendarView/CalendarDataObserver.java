/*
 * Empty base type for observers registered with a calendar adapter.
 */
package com.minofen.appbasemodule.ui.widget.ZACalendarView;

public abstract class CalendarDataObserver {
}
