package com.lorravel.frame.util;

/*
 * StringCipher is no decoder. The application keeps some values hidden and asks this class for
 * them; this build decodes nothing and writes out no plain text: every value is returned exactly
 * as it was given.
 */

/**
 * Stands where the hidden values are read; it returns each value unchanged.
 */
public class StringCipher {

    /**
     * Returns the value as given, undecoded; the key is not used.
     */
    public static String decrypt(String value, String key) {
        return value;
    }
}
