package com.lorravel.frame.app;

import com.d.a.af;

/**
 * Each animated value is an int between dragDistance and the end value. It becomes the decor
 * view's horizontal scroll.
 */
class SwipeBackUpdateListener implements af.b_2 {

    final SwipeBackHelper owner;

    SwipeBackUpdateListener(SwipeBackHelper owner){
        this.owner = owner;
    }

    // 动画每帧更新时按当前值滚动界面
    @Override
    public void a(af animation) {
        owner.decorView.scrollTo((Integer) animation.u(), 0);
    }
}
