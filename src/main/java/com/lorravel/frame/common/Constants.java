package com.lorravel.frame.common;

/**
 * Interaction timings shared by the screens.
 */
public class Constants {

    /**
     * Longest time between two taps that still counts as a double tap, in milliseconds.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 500;

    private Constants() {
    }
}
