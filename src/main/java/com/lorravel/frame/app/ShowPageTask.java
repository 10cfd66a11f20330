/*
 * When run, calls the RootActivity's onLoadData with AppConstants.FIRST_PAGE.
 */
package com.lorravel.frame.app;

import com.lorravel.frame.config.AppConstants;

class ShowPageTask implements Runnable {

    final RootActivity activity;

    ShowPageTask(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onLoadData(AppConstants.FIRST_PAGE);
    }
}
