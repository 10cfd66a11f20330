/*
 * When the delayed syncTask fires, runs the UpgradeChecker check with the app context.
 */
package com.dorneno.community.app;

class SyncRunnable implements Runnable {

    final AppLifecycleManager app;

    SyncRunnable(AppLifecycleManager app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.syncManager.check(app.context, false, false, null);
    }
}
