// Stand-in for SuperCalendar's model.CalendarDate under its shrunk name com.ldf.calendar.b.a_2.
package com.ldf.calendar.b;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A calendar day: year, month (1 to 12) and day of month. The no-argument form is today.
 */
public class a_2 implements Serializable {
    /** Year. */
    public int a;
    /** Month, 1 to 12. */
    public int b;
    /** Day of month. */
    public int c;

    public a_2() {
        Calendar calendar = Calendar.getInstance();
        this.a = calendar.get(Calendar.YEAR);
        this.b = calendar.get(Calendar.MONTH) + 1;
        this.c = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public a_2(int year, int month, int day) {
        this.a = year;
        this.b = month;
        this.c = day;
    }

    /** Year. */
    public int a() {
        return a;
    }

    /** Month, 1 to 12. */
    public int b() {
        return b;
    }

    /** Day of month. */
    public int c() {
        return c;
    }

    /** Same year, month and day. */
    public boolean a(a_2 other) {
        return other != null && a == other.a && b == other.b && c == other.c;
    }

    @Override
    public String toString() {
        return a + "-" + b + "-" + c;
    }
}
