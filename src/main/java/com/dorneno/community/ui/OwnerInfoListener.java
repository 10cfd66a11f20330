/*
 * Receives owner information for RepairEditorActivity. A successful reply is stored in ownerInfo,
 * and onDataChanged refreshes the screen from it.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.EstateData;

class OwnerInfoListener implements BaseData.Listener {

    final RepairEditorActivity activity;

    OwnerInfoListener(RepairEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        EstateData.OwnerInfo info = (EstateData.OwnerInfo) response;
        handleOwnerInfo(info);
    }

    public void handleOwnerInfo(EstateData.OwnerInfo info) {
        activity.dismissLoading();

        // A null or unsuccessful reply, like any failure, keeps the earlier ownerInfo and does
        // nothing beyond hiding the loading indicator.
        if (info != null && info.isSuccess()) {
            activity.ownerInfo = info;
            activity.onDataChanged();
        }
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        activity.dismissLoading();
    }

}
