package com.lorravel.frame.config;

/**
 * Switches the frame reads while it runs.
 */
public class RuntimeFlags {

    /**
     * True to confirm exit with a dialog, false to exit on a second back press.
     */
    public static boolean confirmExit = false;

    /**
     * True to show the pressed state with the view's own color filter, false to filter its
     * drawable.
     */
    private static boolean viewColorFilter = true;

    private RuntimeFlags() {
    }

    public static boolean useViewColorFilter() {
        return viewColorFilter;
    }
}
