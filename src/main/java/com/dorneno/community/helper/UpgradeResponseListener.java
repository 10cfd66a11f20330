/*
 * Handles the UpgradeData reply for one check. On a response with data it compares the server
 * version with the installed one. A fatal-error flag closes all activities and opens the fatal
 * page; otherwise, unless silent, it opens the upgrade screen or shows an already-newest toast. It
 * then calls the callback. On failure it reports false to the callback. Both paths hide the
 * progress dialog and clear checking, but only the response path sets checked.
 */
package com.dorneno.community.helper;

import android.content.Intent;
import android.util.Log;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.UpgradeData;
import com.dorneno.community.ui.FatalErrorActivity;
import com.dorneno.community.ui.UpgradeActivity;
import com.lorravel.frame.app.AppManager;
import com.lorravel.frame.util.LogUtils;
import com.lorravel.frame.util.ToastUtils;

class UpgradeResponseListener implements BaseData.Listener {
    final UpgradeChecker checker;
    final int                    currentVersionCode;
    final boolean                silent;
    /**
     * Holds the urgent flag passed by UpgradeChecker.
     */
    final boolean                manual;
    final UpgradeChecker.UpgradeCallback callback;

    UpgradeResponseListener(UpgradeChecker checker, int currentVersionCode,
                            boolean silent, boolean manual,
                            UpgradeChecker.UpgradeCallback callback) {
        this.checker           = checker;
        this.currentVersionCode = currentVersionCode;
        this.silent            = silent;
        this.manual            = manual;
        this.callback          = callback;
    }

    @Override
    public void onResponse(Object response) {
        // Assumes the response object is an UpgradeInfo; any other type throws ClassCastException
        // here.
        handleUpgradeInfo((UpgradeData.UpgradeInfo) response);
    }

    public void handleUpgradeInfo(UpgradeData.UpgradeInfo info) {
        // A null or empty reply skips screens and the callback but still hides the progress, ends
        // the check and marks it checked.
        checker.hideProgressDelayed();
        if (info != null && info.hasData()) {
            // Installed 10 and server 12 gives true.
            boolean hasUpgrade = currentVersionCode < info.data.versionCode;

            // Checked before silent, so the fatal page opens even for silent checks, and the
            // callback still runs afterwards.
            if (info.data.fatalError) {
                AppManager.getInstance().finishAllActivities();
                Intent intent = new Intent(checker.context, FatalErrorActivity.class);
                // Required when starting an activity from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra.PAGE_URL", info.data.fatalPageUrl);
                checker.context.startActivity(intent);
            } else if (!silent) {
                if (hasUpgrade) {
                    // shouldAlert is consulted only when the update is neither forced nor manual,
                    // because of short-circuit evaluation.
                    if (info.data.forceUpdate || manual || checker.shouldAlert(info.data.versionCode)) {
                        Intent intent = new Intent(checker.context, UpgradeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("extra.CODE", info.data.versionCode);
                        intent.putExtra("extra.FORCE", info.data.forceUpdate);
                        intent.putExtra("extra.URL", info.data.downloadUrl);
                        intent.putExtra("extra.INTRO", info.data.upgradeIntro);
                        checker.context.startActivity(intent);
                    }
                } else if (manual) {
                    ToastUtils.show(checker.context, R.string.upgrade_already_newest);
                }
            }

            if (callback != null) {
                callback.onResult(checker, hasUpgrade);
            }
        }

        checker.checked  = true;
        checker.checking = false;
    }

    @Override
    public void onFailure(Throwable error, boolean timeout) {
        error.printStackTrace();
        LogUtils.log(this, Log.ERROR, "Request upgrade data failed. Exception: " + error.getMessage());
        checker.hideProgressDelayed();
        // A failed manual, non-silent check shows the same already-newest toast as a manual check
        // that found no upgrade.
        if (!silent && manual) {
            ToastUtils.show(checker.context, R.string.upgrade_already_newest);
        }
        if (callback != null) {
            callback.onResult(checker, false);
        }
        // checked is left as it was, so isChecked can still be false after a failed first check.
        checker.checking = false;
    }
}
