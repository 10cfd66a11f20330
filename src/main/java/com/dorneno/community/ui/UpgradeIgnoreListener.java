package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.RichDialog.NegativeListener;

class UpgradeIgnoreListener implements NegativeListener {

    final UpgradeActivity activity;

    UpgradeIgnoreListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(RichDialog dialog) {
        activity.downloader.setDownloading(activity.getActivityContext(), false);

        dialog.dismiss();
        activity.dismissDialogs();
        return false;
    }

}
