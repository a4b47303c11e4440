// Stand-in for SuperCalendar's com.ldf.calendar.Utils (the shared mark data).
package com.ldf.calendar;

import java.util.HashMap;

/** Holds the marked days ("yyyy-MM-dd" keys) shared by all calendars. */
public class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    /** The marked days. */
    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }
}
