// Stand-in for the com.stats.agent analytics SDK, not the real one. No statistics are sent:
// the session calls do nothing.
package com.stats.agent;

import android.app.Activity;

/**
 * Analytics session tracking per screen.
 */
public class SessionTracker {

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
