/*
 * Adapts a RichDialog.CancelListener to the platform cancel callback: onCancel ignores the
 * DialogInterface it receives and passes the stored RichDialog to the listener.
 */
package com.lorravel.frame.widget;

import android.content.DialogInterface;

/**
 * 对话框取消监听器的适配器
 */
class CancelListenerAdapter implements DialogInterface.OnCancelListener {
    // 外层对话框实例
    final RichDialog dialog;

    // 外层监听器实例
    final RichDialog.CancelListener listener;

    // 构造器
    CancelListenerAdapter(RichDialog dialog, RichDialog.CancelListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.listener.onCancel(this.dialog);
    }
}
