package com.lorravel.pull.zoom;

import android.animation.ValueAnimator;

/**
 * Shrinks the stretched header back step by step after a release.
 */
class ZoomResetListener implements ValueAnimator.AnimatorUpdateListener {
    final ZoomListView listView;

    ZoomResetListener(ZoomListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        listView.setPull((Integer) animation.getAnimatedValue());
    }
}
