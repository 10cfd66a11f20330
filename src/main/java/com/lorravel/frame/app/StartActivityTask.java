/*
 * Holds a target class; when run, it asks the RootActivity to open that class through
 * openActivity.
 */
package com.lorravel.frame.app;

class StartActivityTask implements Runnable {

    final RootActivity activity;
    final Class targetClass;

    StartActivityTask(RootActivity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    @Override
    public void run() {
        activity.openActivity(targetClass);
    }
}
