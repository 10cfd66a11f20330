/*
 * Handles cancelling the download dialog. It stops the downloader's requests for the activity
 * context, passing false to cancelRequests, and does not dismiss other dialogs.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.RichDialog.CancelListener;

class UpgradeDownloadCallback implements CancelListener {

    final UpgradeActivity activity;

    UpgradeDownloadCallback(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(RichDialog dialog) {
        activity.downloader.cancelRequests(activity.getActivityContext(), false);
    }

}
