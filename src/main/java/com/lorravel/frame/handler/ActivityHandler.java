package com.lorravel.frame.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lorravel.frame.callback.PayCallback;

import java.lang.ref.WeakReference;

/**
 * Handler on the main thread that serves one activity. It holds the activity weakly, so pending
 * messages do not keep a closed activity alive. Subclasses handle the messages in handleMessage.
 */
public class ActivityHandler extends Handler implements PayCallback {

    private final WeakReference<Activity> activityRef;

    public ActivityHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * The activity, or null once it has been collected.
     */
    public Activity getActivity() {
        return activityRef.get();
    }
}
