package com.lorravel.coverflow;

/**
 * Scrolls the view so that the given child center lines up with the view center.
 */
class CenterScrollTask implements Runnable {
    final CoverFlowView view;
    final int childCenterX;
    final int screenCenterX;

    CenterScrollTask(CoverFlowView coverFlowView, int childCenterX, int screenCenterX) {
        this.view = coverFlowView;
        this.childCenterX = childCenterX;
        this.screenCenterX = screenCenterX;
    }

    @Override
    public void run() {
        // Passes childCenterX - screenCenterX as the horizontal amount (for example 800 - 500 =
        // 300) and 0 as the vertical one.
        view.smoothScrollBy(childCenterX - screenCenterX, 0);
    }
}
