/*
 * Makes the avatar crop activity's crop view visible as soon as an attached animation starts, so
 * the view is shown while the animation plays; the end and repeat callbacks do nothing.
 */
package com.dorneno.community.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * 头像裁剪动画监听器
 */
class AvatarCropAnimationListener implements Animation.AnimationListener {
    final AvatarCropActivity activity;

    AvatarCropAnimationListener(AvatarCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.cropView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
