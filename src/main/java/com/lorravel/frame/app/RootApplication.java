package com.lorravel.frame.app;

import android.app.Application;

import com.lorravel.frame.util.AppInfoUtil;
import com.lorravel.frame.util.LogUtils;
import com.lorravel.frame.util.StringUtils;

/**
 * Base application of all applications.
 */
public class RootApplication extends Application implements AppManager.AppStateListener {

    private BroadcastMonitor manager = null;

    /*
     * (non-Javadoc)
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Must start in main process
        if (isMainProcess()) {
            initConfig();
            initLibraries();
            registerLifecycle();
            startManager();
        } else {
            LogUtils.log(this, 5, "Application is already running");
        }
    }

    /*
     * (non-Javadoc)
     * @see AppManager.AppStateListener#onNetworkLost(AppManager)
     */
    @Override
    public void onNetworkLost(AppManager manager) {
    }

    /*
     * (non-Javadoc)
     * @see AppManager.AppStateListener#onNetworkRestored(AppManager)
     */
    @Override
    public void onNetworkRestored(AppManager manager) {
    }

    /*
     * (non-Javadoc)
     * @see AppManager.AppStateListener#onBeforeRestart(AppManager)
     */
    @Override
    public void onBeforeRestart(AppManager manager) {
        if (this.manager != null) {
            this.manager.stop();
            this.manager = null;
        }
    }

    /**
     * Called once the app manager has taken this application as its listener.
     */
    public void onAppManagerCreated(AppManager manager) {
    }

    /**
     * Create the default broadcast monitor.
     */
    protected BroadcastMonitor createManager() {
        return BroadcastMonitor.getInstance(getApplicationContext());
    }

    /**
     * Initialize global configs.
     */
    protected void initConfig() {

    }

    /**
     * Initialize 3rd libraries.
     */
    protected void initLibraries() {

    }

    /**
     * Start BroadcastMonitor.
     */
    private void startManager() {
        manager = createManager();

        if (manager != null) {
            manager.start();
        }
    }

    /**
     * Whether current process is the main process.
     */
    private boolean isMainProcess() {
        return StringUtils.isEqual(getPackageName(), AppInfoUtil.getProcessName(this, AppInfoUtil.getProcessId()));
    }

    /**
     * Register lifecycles.
     */
    private void registerLifecycle() {
        AppManager.getInstance().setListener(this);
        onAppManagerCreated(AppManager.getInstance());
    }
}
