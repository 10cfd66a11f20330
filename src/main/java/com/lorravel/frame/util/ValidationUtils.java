package com.lorravel.frame.util;

import java.util.regex.Pattern;

/**
 * Checks text against patterns, such as a mobile phone number.
 */
public class ValidationUtils {

    /**
     * A mobile number: 11 digits starting with 1.
     */
    private static final String PHONE_PATTERN = "^1\\d{10}$";

    protected ValidationUtils() {
    }

    /**
     * Whether the whole text matches the regular expression; null text never matches.
     */
    public static boolean matches(String pattern, String text) {
        return text != null && Pattern.matches(pattern, text);
    }

    public static boolean isValidPhone(String phone) {
        return matches(PHONE_PATTERN, phone);
    }
}
