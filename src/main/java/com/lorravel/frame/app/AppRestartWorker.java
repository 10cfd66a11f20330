/*
 * Runs on a background thread: it prepares a Looper so that restartApp can create its Handler
 * there, restarts using the CrashReporter's context, and then loops so the delayed task is
 * delivered.
 */
package com.lorravel.frame.app;

import android.os.Looper;

class AppRestartWorker implements Runnable {

    final CrashReporter owner;

    AppRestartWorker(CrashReporter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        try {
            AppManager.getInstance().restartApp(owner.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Looper.loop();
    }
}
