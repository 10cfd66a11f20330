/*
 * Closes ShareActivity once the attached animation ends. The start and repeat callbacks do
 * nothing, so only the end event matters.
 */
package com.dorneno.community.ui;

import android.view.animation.Animation;

class ShareAnimationListener implements Animation.AnimationListener {

    final ShareActivity activity;

    ShareAnimationListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

}
