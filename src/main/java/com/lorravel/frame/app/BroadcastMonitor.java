package com.lorravel.frame.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.lorravel.frame.util.LogUtils;

/**
 * 全局广播监听器
 */
public class BroadcastMonitor {
    protected static BroadcastMonitor instance = null;

    protected boolean running = false;
    protected boolean receiverRegistered = false;

    public Context context = null;
    protected Handler handler = new Handler();

    protected BroadcastMonitor(Context appContext) {
        // Keeps only the application context. After the first call, getInstance ignores its
        // argument.
        this.context = appContext.getApplicationContext();
    }

    public static BroadcastMonitor getInstance(Context appContext) {
        if (instance == null) {
            instance = new BroadcastMonitor(appContext);
        }
        return instance;
    }

    /**
     * 初始化并启动监听
     */
    public void start() {
        // running and receiverRegistered both guard the calls, so repeated start or stop calls
        // register or unregister at most once.
        if (!running) {
            running = true;

            registerReceiver();
        }
    }

    /**
     * 停止广播监听
     */
    public void stop() {
        if (running) {
            running = false;

            unregisterReceiver();
        }
    }

    /**
     * @return 是否正在监听
     */
    public boolean isRunning() {
        return this.running;
    }

    /**
     * 添加需要监听的广播过滤条件
     * @param intentFilter
     */
    protected void onRegisterFilters(IntentFilter intentFilter) {
    }

    /**
     * 广播接收回调
     * @param context
     * @param intent
     */
    protected void onReceive(Context context, Intent intent) {
        LogUtils.log(this, Log.INFO, "Received broadcast(" + intent + ")");
    }

    /**
     * Field initializer, so the receiver exists before the constructor body runs and before any
     * start call.
     */
    private BroadcastReceiver receiver = new BroadcastForwarder(BroadcastMonitor.this);

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;

            final IntentFilter intentFilter = new IntentFilter();
            // Subclasses add their actions here. The base adds none, so nothing is received unless
            // this is overridden.
            onRegisterFilters(intentFilter);

            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 注销广播接收器
     */
    private void unregisterReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;

            context.unregisterReceiver(receiver);
        }
    }


}
