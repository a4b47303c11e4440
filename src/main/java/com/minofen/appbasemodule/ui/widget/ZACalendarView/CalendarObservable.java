/*
 * Android Observable specialised to hold CalendarDataObserver instances.
 */
package com.minofen.appbasemodule.ui.widget.ZACalendarView;

import android.database.Observable;

public class CalendarObservable extends Observable<CalendarDataObserver> {
}
