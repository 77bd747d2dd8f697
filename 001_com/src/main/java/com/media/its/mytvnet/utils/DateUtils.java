package com.media.its.mytvnet.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the player's time labels and the schedule screens, in the device's time
 * zone.
 */
public class DateUtils {

    /**
     * Formats a date with a SimpleDateFormat pattern, e.g. format("HH:mm", date) gives "20:30".
     */
    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Formats a time in milliseconds since the epoch with a SimpleDateFormat pattern.
     */
    public static String format(String pattern, long timeMillis) {
        return format(pattern, new Date(timeMillis));
    }

    /**
     * Same as format(pattern, date).
     */
    public static String formatDate(String pattern, Date date) {
        return format(pattern, date);
    }

    /**
     * Same as format(pattern, timeMillis).
     */
    public static String formatDate(String pattern, long timeMillis) {
        return format(pattern, timeMillis);
    }

    /**
     * True when the date falls on the current calendar day. Null is not today.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
