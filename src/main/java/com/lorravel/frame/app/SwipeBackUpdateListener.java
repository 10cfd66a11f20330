/*
 * Runs on each frame of the settle animation and scrolls the helper's decor view horizontally to
 * the animator's current int value, which the cast needs because animateSwipe uses ofInt.
 */
package com.lorravel.frame.app;

import com.nineoldandroids.animation.ValueAnimator;

class SwipeBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SwipeBackHelper owner;

    SwipeBackUpdateListener(SwipeBackHelper owner){
        this.owner = owner;
    }

    // 动画每帧更新时按当前值滚动界面
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.decorView.scrollTo((Integer) animation.getAnimatedValue(), 0);
    }
}
