/*
 * Handles the cancel button of the login dialog: it dismisses the dialog and then restarts the app
 * through the app manager, using the login activity's base context.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.app.AppManager;
import com.lorravel.frame.widget.RichDialog;

/**
 * 登录对话框取消按钮监听器
 */
class LoginDialogCancelListener implements RichDialog.NegativeListener {
    final LoginActivity activity;

    LoginDialogCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNegativeClick(RichDialog dialog) {
        dialog.dismiss();
        AppManager.getInstance().restartApp(activity.getBaseContext());
        return false;
    }
}
