package com.dorneno.community.helper;

import java.text.SimpleDateFormat;

/**
 * Gives each thread its own DateUtils.DATE_PATTERN formatter.
 */
class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

    @Override
    protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat(DateUtils.DATE_PATTERN);
    }
}
