/*
 * Handles the confirm button of a notification dialog on the main screen. It dismisses the dialog
 * and clears the push notification at the captured index. When the captured message type is 2 it
 * also logs the user out, and any other type only clears the notification.
 */
package com.dorneno.community.ui;

import com.dorneno.community.receiver.JPushReceiver;
import com.lorravel.frame.widget.RichDialog;

/**
 * 主界面对话框监听器
 */
class MainDialogListener implements RichDialog.PositiveListener {
    final MainActivity activity;
    final int index;
    final int type;

    MainDialogListener(MainActivity activity, int messageIndex, int messageType) {
        this.activity = activity;
        index = messageIndex;
        type = messageType;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        dialog.dismiss();
        JPushReceiver.clearNotification(activity.getActivityContext(), index);
        if (type == 2) {
            activity.logout();
        }
        return false;
    }
}
