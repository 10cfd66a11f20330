/*
 * Keeps one process-wide instance that tracks the app's open activities in a stack and the last
 * network state it has seen, and reports changes to one optional listener. The two network
 * callbacks re-read the live network state, notify the listener only when that state changes, and
 * then store it in connected. The activity methods push, finish and pop entries on the shared
 * stack, and currentActivity reads its top. restartApp finishes every activity, calls
 * onBeforeRestart, and then posts an AppRestartTask to run after RESTART_DELAY_MS.
 */
package com.lorravel.frame.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lorravel.frame.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用控制类
 */
public class AppManager {

    /**
     * Delay in milliseconds between finishing the activities in restartApp and running the restart
     * task.
     */
    private final static int RESTART_DELAY_MS = 500;

    /**
     * Callbacks for restart and network changes; each one receives this manager.
     */
    public interface AppStateListener {
        void onBeforeRestart(AppManager manager);

        void onNetworkLost(AppManager manager);

        void onNetworkRestored(AppManager manager);
    }

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static AppManager instance = null;

    /**
     * Last network availability recorded by onNetworkLost or onNetworkRestored. It starts false,
     * so the first onNetworkRestored call made while the network is up fires the callback, and an
     * onNetworkLost call fires nothing until a connected state has been recorded.
     */
    private boolean connected = false;

    /**
     * Holds one listener only; setListener replaces the previous one, and null means no callbacks
     * are made.
     */
    private AppStateListener listener = null;
    /**
     * The last element is the top of the stack, the one that currentActivity returns.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * 私有默认构造方法
     */
    private AppManager() {
        super();
    }

    /**
     * 单例入口方法
     * @return
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加状态监听器
     * @param listener
     */
    public void setListener(AppStateListener listener) {
        this.listener = listener;
    }

    /**
     * 网络断开回调
     * @param context
     */
    public void onNetworkLost(Context context) {
        // The state is read again here instead of being taken from the method name, so a lost call
        // made while the network is actually up just records true.
        boolean currentState = NetworkUtils.isNetworkAvailable(context);
        // The callback fires only on a change from connected to disconnected. For example, if
        // connected is already false and the network is down, nothing fires.
        if (!currentState && connected) {
            if (listener != null) {
                listener.onNetworkLost(this);
            }
        }
        // This is stored after the callback, so isNetworkConnected called inside the listener
        // still returns the previous value.
        connected = currentState;
    }

    /**
     * 网络恢复回调
     * @param context
     */
    public void onNetworkRestored(Context context) {
        boolean currentState = NetworkUtils.isNetworkAvailable(context);
        // The callback fires only on a change from disconnected to connected; otherwise the call
        // only refreshes connected.
        if (currentState && !connected) {
            if (listener != null) {
                listener.onNetworkRestored(this);
            }
        }
        connected = currentState;
    }

    // ********************************************************
    // Activity Control / 应用控制
    // ********************************************************

    /**
     * 将Activity实例加入到栈顶部
     * @param activity
     */
    public void pushActivity(Activity activity) {
        // Appended at the end, so the activity becomes the new top.
        activityStack.add(activity);
    }

    /**
     * 删除指定的Activity实例
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // A null argument is ignored.
        if (activity != null) {
            activityStack.remove(activity);
            // finish is skipped for an activity that is already finishing, so finishing does not
            // start twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 删除指定类型的栈内所有成员
     * @param clazz
     */
    public void finishActivitiesOf(Class<?> clazz) {
        // The loop runs over a copy because removeActivity changes the stack while it runs. The
        // class must match exactly, so subclasses of clazz are kept.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(clazz)) {
                removeActivity(activity);
            }
        }
    }

    /**
     * Finishes every activity on the stack except the given one.
     * @param keep
     */
    public void finishOtherActivities(Activity keep) {
        // The loop runs over a copy for the same reason. The comparison is by reference, so a null
        // keep finishes every activity.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity != keep) {
                removeActivity(activity);
            }
        }
    }

    /**
     * 删除栈内所有Activity实例
     */
    public void finishAllActivities() {
        // Nothing is removed inside the loop, so the indexes stay valid; null entries are skipped
        // and the stack is emptied in one step afterwards.
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /** 
     * 获取栈顶的Activity实例
     * @return
     */
    public Activity currentActivity() {
        // Returns null when the stack is empty.
        return activityStack.size() > 0 ? activityStack.lastElement() : null;
    }


    /**
     * 判断Activity是否位于栈顶
     * @param activity
     * @return
     */
    public boolean isCurrentActivity(Activity activity){
        // With an empty stack, this is true only for a null argument.
        return currentActivity() == activity;
    }


    /**
     * 网络是否连接
     * @return
     */
    public boolean isNetworkConnected() {
        return connected;
    }


    /**
     * 判断Activity是否位于栈顶且网络已连接
     * @param activity
     * @return
     */
    public boolean isOnlineCurrentActivity(Activity activity) {
        return isCurrentActivity(activity) && isNetworkConnected();
    }


    /**
     * 重启应用
     * @param context
     */
    public void restartApp(Context context) {
        // new Handler() binds to the calling thread's Looper, so a caller off the main thread must
        // have prepared one, as AppRestartWorker does. Exceptions are printed and not passed on.
        try {
            finishAllActivities();

            // The listener runs after the activities are finished and before the restart task is
            // posted, so its work is done at least 500 ms before the task runs.
            if (null != listener) {
                listener.onBeforeRestart(AppManager.this);
            }

            (new Handler()).postDelayed(new AppRestartTask(this, context),RESTART_DELAY_MS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
