/*
 * Decides what the splash screen does next. If advert data has arrived, it shows the advert layout
 * and starts the countdown task; otherwise it calls ensureHandler at once.
 */
package com.dorneno.community.ui;

import android.view.View;

class SplashShowTask implements Runnable {

    final SplashActivity activity;

    SplashShowTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.splashInfo != null) {
            activity.advertLayout.setVisibility(View.VISIBLE);
            activity.handler.post(activity.countdownTask);
        } else {
            activity.ensureHandler();
        }
    }

}
