/*
 * Holds process-wide static state shared by every caller without synchronization: a lazily cached
 * screen width in pixels and two boolean flags with plain getters and setters.
 */
package com.dorneno.community.app;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AppFlags {
    private static int screenWidth = 0;
    private static boolean active = false;
    private static boolean ready = false;

    public static int getScreenWidth(Context context) {
        // Zero means the width has not been read yet. The first call reads it from the given
        // context's display metrics, and every later call returns that cached value whatever
        // context is passed.
        if (screenWidth == 0) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        AppFlags.active = active;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        AppFlags.ready = ready;
    }
}
