package com.lorravel.frame.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Reads the screen's size and density.
 */
public class DisplayHelper {

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Returns the screen size in pixels: width at index 0, height at index 1.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Returns the logical density, e.g. 2.0 on a 320 dpi screen.
     */
    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * Returns the screen density in dots per inch, e.g. 320.
     */
    public static int getDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
