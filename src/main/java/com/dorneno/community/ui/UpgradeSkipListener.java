/*
 * Handles the negative button by cancelling upgrade download requests for the activity context and
 * closing only this dialog. dismissDialogs is not called, so other dialogs stay open.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.RichDialog.NegativeListener;

class UpgradeSkipListener implements NegativeListener {

    final UpgradeActivity activity;

    UpgradeSkipListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNegativeClick(RichDialog dialog) {
        activity.downloader.cancelRequests(activity.getActivityContext(), false);

        dialog.dismiss();
        return false;
    }

}
