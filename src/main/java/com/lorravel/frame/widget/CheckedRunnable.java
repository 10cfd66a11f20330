/*
 * Captures a SwitchButton and a checked value at construction; run() later applies that value with
 * setChecked.
 */
package com.lorravel.frame.widget;

/**
 * 开关按钮选中状态修改任务
 */
class CheckedRunnable implements Runnable {
    // 外层开关按钮实例
    final SwitchButton button;

    // 选中状态
    final boolean checked;

    // 构造器
    CheckedRunnable(SwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        this.button.setChecked(this.checked);
    }
}
