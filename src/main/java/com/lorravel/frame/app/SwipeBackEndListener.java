/*
 * Handles the end of the swipe-back settle animation. It finishes the activity when the animation
 * ran to the closed position, and otherwise sets the helper back to STATE_IDLE.
 */
package com.lorravel.frame.app;

import com.nineoldandroids.animation.Animator;

class SwipeBackEndListener implements Animator.AnimatorListener {

    final SwipeBackHelper owner;
    final boolean finishOnEnd;

    SwipeBackEndListener(SwipeBackHelper owner, boolean finish) {
        this.owner = owner;
        this.finishOnEnd = finish;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    // 动画结束：关闭Activity或复位状态
    @Override
    public void onAnimationEnd(Animator animation) {
        if (finishOnEnd) {
            owner.activity.finish();
        } else {
            // This is the only place a settled swipe returns to idle, so a new down in the edge
            // zone is refused until the animation ends.
            owner.state = SwipeBackHelper.STATE_IDLE;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
