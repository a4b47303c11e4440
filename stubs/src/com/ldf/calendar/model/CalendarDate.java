// Stand-in for SuperCalendar's com.ldf.calendar.model.CalendarDate.
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A calendar day: year, month (1 to 12) and day of month. The no-argument form is today.
 */
public class CalendarDate implements Serializable {
    /** Year. */
    public int year;
    /** Month, 1 to 12. */
    public int month;
    /** Day of month. */
    public int day;

    public CalendarDate() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** Year. */
    public int getYear() {
        return year;
    }

    /** Month, 1 to 12. */
    public int getMonth() {
        return month;
    }

    /** Day of month. */
    public int getDay() {
        return day;
    }

    /** Same year, month and day. */
    public boolean equals(CalendarDate other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
