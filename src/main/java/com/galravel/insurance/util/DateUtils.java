package com.galravel.insurance.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows and sends them. A day is written "yyyy-MM-dd" (the server's form for
 * work log days, birthdays and date ranges); text is read and written in the device's time zone.
 */
public class DateUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] RELATIVE_DAYS = {"昨天", "今天", "明天"};

    /**
     * E.g. 2019-03-05 00:00 local time gives "2019-03-05".
     */
    public static String formatDate(long millis) {
        return formatWithPattern(millis, DATE_PATTERN);
    }

    public static String formatWithPattern(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Midnight of a "yyyy-MM-dd" day (unpadded "2019-3-5" also reads), or 0 when text is empty or
     * not such a date.
     */
    public static long parseDateToMillis(CharSequence text) {
        return parseWithPattern(text == null ? null : text.toString(), DATE_PATTERN);
    }

    /**
     * The time text gives in pattern, or 0 when text is empty or does not match.
     */
    public static long parseWithPattern(String text, String pattern) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * "周一" to "周日" for a "yyyy-MM-dd" day; "" when the text is not a date.
     */
    public static String getChineseWeekday(String date) {
        long millis = parseDateToMillis(date);
        if (millis == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whether a "yyyy-MM-dd" day is yesterday, today or tomorrow.
     */
    public static boolean isNearToday(String date) {
        return getRelativeDayName(date) != null;
    }

    /**
     * "昨天", "今天" or "明天" for a day near today, otherwise null.
     */
    public static String getRelativeDayName(String date) {
        long millis = parseDateToMillis(date);
        if (millis == 0) {
            return null;
        }
        int days = daysBetween(System.currentTimeMillis(), millis);
        if (days < -1 || days > 1) {
            return null;
        }
        return RELATIVE_DAYS[days + 1];
    }

    /**
     * "2019-03-05" gives "03月05日"; text that is not a date is returned unchanged.
     */
    public static String toMonthDay(String date) {
        long millis = parseDateToMillis(date);
        if (millis == 0) {
            return date;
        }
        return formatWithPattern(millis, "MM月dd日");
    }

    /**
     * Calendar days from the day of fromMillis to the day of toMillis, negative when toMillis is
     * earlier: yesterday to today is 1, and today to yesterday is -1.
     */
    public static int daysBetween(long fromMillis, long toMillis) {
        Calendar from = startOfDay(fromMillis);
        Calendar to = startOfDay(toMillis);
        // Rounded so a daylight-saving day of 23 or 25 hours still counts as one.
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (double) DAY);
    }

    /**
     * How long ago a post or comment was made: "刚刚" within a minute, "N分钟前" within an hour,
     * "N小时前" within a day, otherwise the day as "yyyy-MM-dd". A time in the future counts as
     * "刚刚".
     */
    public static String formatRelative(long millis) {
        long elapsed = System.currentTimeMillis() - millis;
        if (elapsed < MINUTE) {
            return "刚刚";
        }
        if (elapsed < HOUR) {
            return (elapsed / MINUTE) + "分钟前";
        }
        if (elapsed < DAY) {
            return (elapsed / HOUR) + "小时前";
        }
        return formatDate(millis);
    }

    private static Calendar startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
