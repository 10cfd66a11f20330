/*
 * Handles the positive button of the upgrade prompt by dismissing the dialog first and then
 * calling initAppComponents on UpgradeActivity.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.RichDialog.PositiveListener;

class UpgradeInstallListener implements PositiveListener {

    final UpgradeActivity activity;

    UpgradeInstallListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        dialog.dismiss();

        activity.initAppComponents();
        return false;
    }

}
