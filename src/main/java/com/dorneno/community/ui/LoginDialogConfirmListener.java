/*
 * Handles the confirm button of the login dialog: it asks the login activity to check the
 * connection again and then dismisses the dialog.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;

/**
 * 登录对话框确认按钮监听器
 */
class LoginDialogConfirmListener implements RichDialog.PositiveListener {
    final LoginActivity activity;

    LoginDialogConfirmListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        activity.checkConnection();
        dialog.dismiss();
        return false;
    }
}
