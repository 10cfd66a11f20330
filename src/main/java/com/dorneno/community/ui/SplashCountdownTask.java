/*
 * Ticks the splash countdown each second and calls ensureHandler at zero. Starting from 3, runs
 * one and two refresh and repost; run three stops.
 */
package com.dorneno.community.ui;

class SplashCountdownTask implements Runnable {

    final SplashActivity activity;

    SplashCountdownTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (-- activity.countdown == 0) {
            activity.handler.removeCallbacks(activity.countdownTask);
            activity.ensureHandler();
        } else {
            activity.onDataChanged();
            activity.handler.postDelayed(activity.countdownTask, 1000);
        }
    }

}
