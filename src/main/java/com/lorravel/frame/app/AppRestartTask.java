/*
 * A Runnable posted by AppManager.restartApp that asks ActivityManager to restart this app's
 * package and then ends the process with System.exit(0).
 */
package com.lorravel.frame.app;

import android.app.ActivityManager;
import android.content.Context;

class AppRestartTask implements Runnable {

    final AppManager owner;
    final Context context;

    AppRestartTask(AppManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        am.restartPackage(context.getPackageName());
        System.exit(0);
    }
}
