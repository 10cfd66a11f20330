/*
 * Delivers building-list data to ResidenceBuildingListActivity. index is fixed when the listener
 * is created and is handed to setPageData, together with the constant 1 and the building items.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.ResidenceData;

class ResidenceBuildingListener implements BaseData.Listener {

    final ResidenceBuildingListActivity activity;
    final int index;

    ResidenceBuildingListener(ResidenceBuildingListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        ResidenceData.BuildingInfo info = (ResidenceData.BuildingInfo) response;
        handleBuildingInfo(info);
    }

    public void handleBuildingInfo(ResidenceData.BuildingInfo info) {
        activity.dismissLoading();

        // A null, empty or failed reply calls clearLoading instead of setting page data.
        if (info != null && info.hasData()) {
            activity.setPageData(index, 1, info.listBuildingItems);
        } else {
            activity.clearLoading();
        }

        // The footer shows the empty state only when the activity still holds no data after this
        // reply. It shows the error state when ResidenceData.isSuccess rejects the reply.
        activity.setFooterState(!activity.hasData(), false, !ResidenceData.isSuccess(info));
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        activity.dismissLoading();
        activity.clearLoading();
        // On failure, the middle flag reports whether the network is unavailable, and the error
        // flag is always true.
        activity.setFooterState(!activity.hasData(), !activity.isNetworkAvailable(), true);
    }

}
