/*
 * Loads the details of a repair order into RepairDetailActivity. A reply with data is stored in
 * detail, and the view is refreshed from it.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.RepairData;

class RepairDetailListener implements BaseData.Listener {

    final RepairDetailActivity activity;

    RepairDetailListener(RepairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        RepairData.RepairDetail info = (RepairData.RepairDetail) response;
        handleDetail(info);
    }

    public void handleDetail(RepairData.RepairDetail info) {
        activity.dismissLoading();

        if (info != null && info.hasData()) {
            activity.detail = info;
            activity.onDataChanged();
        }

        // The empty view appears only while no detail has ever loaded. The error flag follows
        // ResidenceData-style isSuccess checking of this reply through RepairData.isSuccess.
        activity.setEmptyState(activity.detail == null, false, !RepairData.isSuccess(info));
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        activity.dismissLoading();
        // On failure, the middle flag is set when no network is available, and the error flag is
        // always true.
        activity.setEmptyState(activity.detail == null, !activity.isNetworkAvailable(), true);
    }

}
