package com.lorravel.frame.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times.
 */
public class TimeUtils {

    /**
     * Returns the current time in the given pattern, e.g. "yyyyMMddHHmmss" gives
     * "20240131235959".
     */
    public static String getTimeString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
