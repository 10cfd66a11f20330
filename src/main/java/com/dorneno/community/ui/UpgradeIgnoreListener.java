/*
 * Handles the positive button of the upgrade prompt. It cancels any upgrade download for the
 * activity context, then closes this dialog and every other dialog through dismissDialogs.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.RichDialog.PositiveListener;

class UpgradeIgnoreListener implements PositiveListener {

    final UpgradeActivity activity;

    UpgradeIgnoreListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        activity.downloader.cancelRequests(activity.getActivityContext(), false);

        dialog.dismiss();
        activity.dismissDialogs();
        return false;
    }

}
