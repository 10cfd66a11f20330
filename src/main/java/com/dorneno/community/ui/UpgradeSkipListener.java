package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.RichDialog.NegativeListener;

class UpgradeSkipListener implements NegativeListener {

    final UpgradeActivity activity;

    UpgradeSkipListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(RichDialog dialog) {
        activity.downloader.setDownloading(activity.getActivityContext(), false);

        dialog.dismiss();
        return false;
    }

}
