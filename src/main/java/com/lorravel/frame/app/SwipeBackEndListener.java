package com.lorravel.frame.app;

import com.d.a.a_2;

class SwipeBackEndListener implements a_2.a_3 {

    final SwipeBackHelper owner;
    final boolean finishOnEnd;

    SwipeBackEndListener(SwipeBackHelper owner, boolean finish) {
        this.owner = owner;
        this.finishOnEnd = finish;
    }

    @Override
    public void a(a_2 animation) {
    }

    @Override
    public void d(a_2 animation) {
    }

    // 动画结束：关闭Activity或复位状态
    @Override
    public void b(a_2 animation) {
        // Ends the gesture: either finish the activity or return the helper to IDLE, so new edge
        // touches are accepted again.
        if (finishOnEnd) {
            owner.activity.finish();
        } else {
            owner.state = SwipeBackHelper.STATE_IDLE;
        }
    }

    @Override
    public void c(a_2 animation) {
    }
}
