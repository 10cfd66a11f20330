/*
 * Runs on its own thread and downloads from downloadUrl into the handler's item path through
 * UpgradeActivity.downloadFile. It installs the APK and closes the dialogs only when that call
 * returns true.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.util.AppUtils;

class UpgradeInstallRunnable implements Runnable {

    final UpgradeDownloadHandler handler;

    UpgradeInstallRunnable(UpgradeDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean result = UpgradeActivity.downloadFile(handler.activity.downloadUrl,
                handler.item.getPath());

        if (result) {
            AppUtils.installApk(handler.activity.getActivityContext(), handler.item.getPath());
            handler.activity.dismissDialogs();
        }
    }

}
