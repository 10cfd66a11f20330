/*
 * Delivers room-list data to ResidenceRoomListActivity. The listRoomItems of a reply with data are
 * passed to setPageData with this listener's index and 1; any other reply only clears the loading
 * state.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.ResidenceData;

class ResidenceRoomListener implements BaseData.Listener {

    final ResidenceRoomListActivity activity;
    final int index;

    ResidenceRoomListener(ResidenceRoomListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        ResidenceData.RoomInfo info = (ResidenceData.RoomInfo) response;
        handleRoomInfo(info);
    }

    public void handleRoomInfo(ResidenceData.RoomInfo info) {
        activity.dismissLoading();

        if (info != null && info.hasData()) {
            activity.setPageData(index, 1, info.listRoomItems);
        } else {
            activity.clearLoading();
        }

        // The last flag is true whenever ResidenceData.isSuccess rejects the reply, including a
        // null one.
        activity.setFooterState(!activity.hasData(), false, !ResidenceData.isSuccess(info));
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        activity.dismissLoading();
        activity.clearLoading();
        // On failure, the footer shows an error, and the middle flag reflects the current network
        // state.
        activity.setFooterState(!activity.hasData(), !activity.isNetworkAvailable(), true);
    }

}
