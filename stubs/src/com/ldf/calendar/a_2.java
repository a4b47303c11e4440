// Stand-in for SuperCalendar's Utils under its shrunk name com.ldf.calendar.a_2 (the shared mark data).
package com.ldf.calendar;

import java.util.HashMap;

/** Holds the marked days ("yyyy-MM-dd" keys) shared by all calendars. */
public class a_2 {
    private static HashMap<String, String> markData = new HashMap<>();

    private a_2() {
    }

    /** The marked days. */
    public static HashMap<String, String> d() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }
}
