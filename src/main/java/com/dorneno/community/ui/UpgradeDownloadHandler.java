/*
 * Downloads the upgrade package into the given file for UpgradeActivity and drives its progress
 * dialog. On success, it closes the progress dialog, starts installing the APK at item's path and
 * closes the remaining dialogs. On failure, it hands off to UpgradeInstallRunnable.
 */
package com.dorneno.community.ui;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.lorravel.frame.util.AppUtils;
import com.lorravel.frame.util.FileUtils.FileEntry;

import java.io.File;

import cz.msebera.android.httpclient.Header;

class UpgradeDownloadHandler extends FileAsyncHttpResponseHandler {

    final UpgradeActivity activity;
    /**
     * item supplies the install path, and UpgradeInstallRunnable reads it through this handler.
     */
    final FileEntry item;

    UpgradeDownloadHandler(UpgradeActivity activity, File file, FileEntry item) {
        super(file);
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        activity.progressDialog.dismiss();

        AppUtils.installApk(activity.getActivityContext(), item.getPath());
        activity.dismissDialogs();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        // Retry the download directly on a background thread
        new Thread(new UpgradeInstallRunnable(this)).start();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // Both values are converted to float so the division below keeps its fraction.
        float _bytesWritten = (float) bytesWritten;
        float _totalSize = (float) totalSize;

        // Sizes are divided by BYTES_PER_MB for the text, and the percentage is truncated: 2621440
        // of 10485760 bytes gives 0.25 times 100, so 25.
        String sizeText = String.format(UpgradeActivity.PROGRESS_FORMAT, _bytesWritten / UpgradeActivity.BYTES_PER_MB,
                _totalSize / UpgradeActivity.BYTES_PER_MB);
        activity.progressDialog.updateProgress(sizeText, (int) (_bytesWritten / _totalSize * 100f));
    }

}
