/*
 * Loads the evaluation details of a repair for RepairEvaluateActivity. A reply with data is stored
 * in detail, the view is refreshed, and the empty state is cleared.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.RepairData;

class RepairEvaluateDetailListener implements BaseData.Listener {

    final RepairEvaluateActivity activity;

    RepairEvaluateDetailListener(RepairEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        RepairData.EvaluateDetail info = (RepairData.EvaluateDetail) response;
        handleDetail(info);
    }

    public void handleDetail(RepairData.EvaluateDetail info) {
        activity.dismissLoading();

        if (info != null && info.hasData()) {
            activity.detail = info;
            activity.onDataChanged();

            // A reply that is null or lacks data takes the else branch. It shows the empty error
            // state even if an earlier detail is still stored.
            activity.setEmptyState(false, false, false);
        } else {
            activity.setEmptyState(true, false, true);
        }
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        activity.dismissLoading();
        // A failure, by contrast, shows the empty state only when no detail is stored, and it
        // flags a missing network.
        activity.setEmptyState(activity.detail == null, !activity.isNetworkAvailable(), true);
    }

}
