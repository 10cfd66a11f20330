/*
 * Sets the access area's height to about 0.833 of the screen width, for example about 600 px for a
 * 720 px screen, which requires the page's context to be an Activity.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.lorravel.frame.util.DisplayHelper;

class LayoutHeightRunnable implements Runnable {
    final AccessPage page;

    LayoutHeightRunnable(AccessPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        int screenWidth = DisplayHelper.getScreenWidth((Activity) page.getContext());
        page.accessLayout.getLayoutParams().height = (int) (screenWidth
                * 0.8333333F);
    }
}
