package com.lorravel.frame.util;

import android.app.Activity;

import com.lorravel.frame.app.AppManager;

/**
 * Works on the stack of open activities that AppManager keeps.
 */
public class ActivityStack {

    /**
     * Makes the given activity the only open one: every other activity on the stack is finished.
     */
    public static void prepare(Activity activity) {
        AppManager.getInstance().finishOtherActivities(activity);
    }
}
