/*
 * Application subclass that installs LeakCanary, adds the frame constants after the parent's
 * library setup, and supplies AppLifecycleManager as the app's BroadcastMonitor.
 */
package com.dorneno.community.app;

import com.dorneno.community.api.AppConfig;
import com.lorravel.frame.app.AppManager;
import com.lorravel.frame.app.BroadcastMonitor;
import com.lorravel.frame.app.RootApplication;
import com.lorravel.frame.config.AppConstants;

public class BaseApplication extends RootApplication {

    @Override
    public void onCreate() {
        // Inside LeakCanary's analyzer process the parent onCreate is skipped entirely, so no app
        // setup runs there.
        if (!com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            com.squareup.leakcanary.LeakCanary.install(this);
            super.onCreate();
        }
    }

    @Override
    protected void initLibraries() {
        super.initLibraries();

        AppConstants.init(AppConfig.FRAME_CONFIG);
    }

    @Override
    protected BroadcastMonitor createManager() {
        // Passing the application context keeps the long-lived singleton from holding an activity.
        return AppLifecycleManager.getInstance2(getApplicationContext());
    }

    @Override
    public void onAppManagerCreated(AppManager manager) {
        super.onAppManagerCreated(manager);

        com.umeng.analytics.MobclickAgent.onKillProcess(this);
    }
}
