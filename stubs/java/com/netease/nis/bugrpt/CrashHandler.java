// Stand-in for the NetEase bugrpt crash-report SDK, not the real SDK. No crash reports are sent
// anywhere: init does nothing, and crashes go to the default handler.
package com.netease.nis.bugrpt;

import android.content.Context;

/**
 * Crash-report service.
 */
public class CrashHandler {

    public static void init(Context context) {
    }
}
