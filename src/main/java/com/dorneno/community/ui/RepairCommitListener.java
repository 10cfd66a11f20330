/*
 * Receives the result of the repair submission started by RepairImageUploadTask. It reaches the
 * editor screen through task.activity, hides its loading indicator and shows the outcome.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

class RepairCommitListener implements BaseData.Listener {

    final RepairImageUploadTask task;

    RepairCommitListener(RepairImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Object response) {
        BaseData.ResultInfo info = (BaseData.ResultInfo) response;
        handleResult(info);
    }

    public void handleResult(BaseData.ResultInfo info) {
        task.activity.dismissLoading();

        if (info != null) {
            task.activity.showToast(info.message);

            // A successful submission closes the editor without setting a result code, unlike the
            // binding screens.
            if (info.isSuccess()) {
                task.activity.finish();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        // Every failure, timeout or not, shows the same commit-failed message.
        task.activity.dismissLoading();
        task.activity.showToast(R.string.repair_commit_failed);
    }

}
