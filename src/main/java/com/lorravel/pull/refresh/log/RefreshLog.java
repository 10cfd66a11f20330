package com.lorravel.pull.refresh.log;

import android.util.Log;

/**
 * Debug log of the pull-to-refresh frame.
 */
public class RefreshLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
