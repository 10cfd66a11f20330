/*
 * Dismisses the stored RichDialog when run, but skips the call if its host Activity is finishing
 * at that moment.
 */
package com.lorravel.frame.widget;

/**
 * 关闭对话框任务
 */
class DismissRunnable implements Runnable {
    // 外层对话框实例
    final RichDialog dialog;

    // 构造器
    DismissRunnable(RichDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!this.dialog.isActivityFinishing()) {
            this.dialog.dismiss();
        }
    }
}
