/*
 * Wraps a SwitchButton so that running the task calls performClick on it.
 */
package com.lorravel.frame.widget;

/**
 * 触发开关按钮点击任务
 */
class ClickRunnable implements Runnable {
    // 外层开关按钮实例
    final SwitchButton button;

    // 构造器
    ClickRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        this.button.performClick();
    }
}
