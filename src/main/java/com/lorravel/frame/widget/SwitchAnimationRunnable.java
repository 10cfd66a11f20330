/*
 * Each run does one animationStep on the SwitchButton and reposts itself after FRAME_MS on its
 * handler; the chain ends once animating is false.
 */
package com.lorravel.frame.widget;

/**
 * 实现特定时间步的连续动画
 */
class SwitchAnimationRunnable implements Runnable {
    // 外层开关按钮实例
    final SwitchButton switchButton;

    // 构造器
    SwitchAnimationRunnable(SwitchButton sb) {
        this.switchButton = sb;
    }

    @Override
    public void run() {
        // 如果正在动画则每隔60ms执行一次动画动作，否则不进行动画
        if (this.switchButton.animating) {
            this.switchButton.animationStep();
            this.switchButton.handler.postDelayed(this, SwitchButton.FRAME_MS);
        }
    }
}
