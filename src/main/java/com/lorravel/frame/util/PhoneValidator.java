package com.lorravel.frame.util;

/**
 * {@link ValidationUtils} under the name some screens use.
 */
public class PhoneValidator extends ValidationUtils {

    private PhoneValidator() {
    }
}
