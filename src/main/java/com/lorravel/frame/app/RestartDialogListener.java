/*
 * Handles the positive button of a RichDialog: it dismisses the dialog, then restarts the app
 * through AppManager using the activity's base context.
 */
package com.lorravel.frame.app;

import com.lorravel.frame.widget.RichDialog;

class RestartDialogListener implements RichDialog.PositiveListener {

    final RootActivity activity;

    RestartDialogListener(RootActivity owner) {
        activity = owner;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        dialog.dismiss();
        AppManager.getInstance().restartApp(activity.getBaseContext());
        return false;
    }
}
