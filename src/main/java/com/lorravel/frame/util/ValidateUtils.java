package com.lorravel.frame.util;

/**
 * The phone checks of {@link ValidationUtils} under the names some screens use.
 */
public class ValidateUtils extends ValidationUtils {

    private ValidateUtils() {
    }

    public static boolean isPhone(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }
}
