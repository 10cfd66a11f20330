/*
 * Handles the negative button by closing the prompt and the other dialogs. It neither cancels
 * downloads nor records the choice, unlike the skip and alert-dismiss handlers.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.RichDialog.NegativeListener;

class UpgradeLaterListener implements NegativeListener {

    final UpgradeActivity activity;

    UpgradeLaterListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNegativeClick(RichDialog dialog) {
        dialog.dismiss();

        activity.dismissDialogs();
        return false;
    }

}
