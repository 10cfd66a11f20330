/*
 * Turns timestamps into Chinese display labels and day boundaries. Values with exactly 10 digits
 * are treated as seconds, and all others as milliseconds. formatRelativeTime shifts its input from
 * GMT+08 into the device zone and buckets the gap into just now, minutes, hours, yesterday, days
 * or months, falling back to a formatted date. The other methods use the device's default
 * Calendar. The formatter is a ThreadLocal, so each thread gets its own SimpleDateFormat.
 */
package com.dorneno.community.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final long SECOND_MS = 1000L;
    private static final long MINUTE_MS = 60000L;
    private static final long HOUR_MS   = 3600000L;
    private static final long DAY_MS    = 86400000L;

    private static final int SECONDS_TIMESTAMP_LENGTH = 10;

    private static final String TIMEZONE_ID = "GMT+08";

    private static final String[] MONTH_NAMES = {
            "一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"
    };

    private static final ThreadLocal<SimpleDateFormat> formatter = new DateFormatThreadLocal();

    public static String formatRelativeTime(long timestamp) {
        long now  = System.currentTimeMillis();
        long time = toLocalMillis(timestamp);
        long diff = now - time;
        // Counts UTC day numbers (epoch millis divided by a day), not local calendar days.
        int dayDiff = (int)(now / DAY_MS - time / DAY_MS);

        String result;
        if (dayDiff == 0) {
            // A gap of 2.5 hours gives "2小时前".
            int hours = (int)(diff / HOUR_MS);
            if (hours != 0) {
                result = hours + "小时前";
            } else {
                long minutes = diff / MINUTE_MS;
                // Integer minutes, so any gap under 4 minutes, such as 3 minutes 59 seconds, gives
                // "刚刚"; 10 minutes gives "10分钟前".
                if (minutes <= 3L) {
                    result = "刚刚";
                } else {
                    result = Math.max(diff / MINUTE_MS, 1L) + "分钟前";
                }
            }
        } else if (dayDiff == 1) {
            result = "昨天";
        } else if (dayDiff > 1 && dayDiff < 31) {
            result = dayDiff + "天前";
        } else if (dayDiff >= 31 && dayDiff <= 62) {
            result = "1个月前";
        } else if (dayDiff > 62 && dayDiff <= 93) {
            result = "2个月前";
        } else if (dayDiff > 93 && dayDiff <= 124) {
            result = "3个月前";
        } else {
            // Formats the timestamp as passed (in milliseconds), not the shifted value.
            long millis = String.valueOf(timestamp).length() == SECONDS_TIMESTAMP_LENGTH
                    ? timestamp * SECOND_MS : timestamp;
            result = formatter.get().format(Long.valueOf(millis));
        }
        return result;
    }

    /**
     * Both calendars keep the current time of day and take only the date from now or from the
     * target, so the difference is in whole days. Today gives "今天", yesterday "昨天", and any other
     * date, past or future, gives the day number and month name, for example day "5" and month
     * "三月".
     */
    public static DayLabel getDayLabel(long timestamp) {
        DayLabel label = new DayLabel();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        today.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        today.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));

        Calendar ttd = Calendar.getInstance();
        ttd.set(Calendar.YEAR, target.get(Calendar.YEAR));
        ttd.set(Calendar.MONTH, target.get(Calendar.MONTH));
        ttd.set(Calendar.DAY_OF_MONTH, target.get(Calendar.DAY_OF_MONTH));

        long todayMs  = today.getTimeInMillis();
        long targetMs = ttd.getTimeInMillis();
        int dayDiff = (int)(todayMs / DAY_MS - targetMs / DAY_MS);

        if (dayDiff == 0) {
            label.day = "今天";
        } else if (dayDiff == 1) {
            label.day = "昨天";
        } else {
            int dom = ttd.get(Calendar.DAY_OF_MONTH);
            int month = ttd.get(Calendar.MONTH);
            label.day = String.valueOf(dom);
            label.month = MONTH_NAMES[month];
        }
        return label;
    }

    /**
     * Today in the default zone: 00:00:00.000 when end is false, 23:59:59.999 when it is true.
     */
    public static long getDayBoundaryMillis(boolean end) {
        Calendar cal = Calendar.getInstance();
        if (end) {
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
        } else {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal.getTimeInMillis();
    }

    /**
     * Anything at or before the start of today is false. Later times count days by UTC day number
     * relative to today's start, so at most one day past it is true.
     */
    public static boolean isWithinTwoDays(long timestamp) {
        long todayStart = getDayBoundaryMillis(false);
        boolean result = false;
        if (timestamp > todayStart) {
            int dayDiff = (int)(timestamp / DAY_MS - todayStart / DAY_MS);
            if (dayDiff <= 1) {
                result = true;
            }
        }
        return result;
    }

    // Accepts seconds or milliseconds and shifts a GMT+08 time into the device's time zone
    private static long toLocalMillis(long timestamp) {
        TimeZone defaultTz = TimeZone.getDefault();
        TimeZone serverTz  = TimeZone.getTimeZone(TIMEZONE_ID);
        // A 13-digit millisecond value passes unchanged; only 10-digit values are multiplied.
        if (String.valueOf(timestamp).length() == SECONDS_TIMESTAMP_LENGTH) {
            timestamp *= 1000L;
        }
        if (defaultTz != serverTz) {
            // With the device on UTC, offsetDiff is 28800000 - 0, so eight hours are subtracted.
            long offsetDiff = serverTz.getOffset(timestamp) - defaultTz.getOffset(timestamp);
            timestamp -= offsetDiff;
        }
        return timestamp;
    }

    /**
     * month is set only when day holds a day number; it stays null for today and yesterday.
     */
    public static class DayLabel {
        public String day   = null;
        public String month = null;
    }
}
