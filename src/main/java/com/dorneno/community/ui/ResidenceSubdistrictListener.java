/*
 * Delivers subdistrict-list data to ResidenceSubdistrictListActivity. index is captured at
 * construction and passed to setPageData with 1 and listSubdistrictItems when the reply has data.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.ResidenceData;

class ResidenceSubdistrictListener implements BaseData.Listener {

    final ResidenceSubdistrictListActivity activity;
    final int index;

    ResidenceSubdistrictListener(ResidenceSubdistrictListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        ResidenceData.SubdistrictInfo info = (ResidenceData.SubdistrictInfo) response;
        handleSubdistrictInfo(info);
    }

    public void handleSubdistrictInfo(ResidenceData.SubdistrictInfo info) {
        activity.dismissLoading();

        // A null reply, or one without data, skips setPageData and only calls clearLoading, so
        // previously loaded items stay.
        if (info != null && info.hasData()) {
            activity.setPageData(index, 1, info.listSubdistrictItems);
        } else {
            activity.clearLoading();
        }

        // The footer is empty only if the activity has no data after this reply, and it shows an
        // error if isSuccess fails.
        activity.setFooterState(!activity.hasData(), false, !ResidenceData.isSuccess(info));
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        activity.dismissLoading();
        activity.clearLoading();
        // Every failure marks the footer as an error and reports a missing network through the
        // middle flag.
        activity.setFooterState(!activity.hasData(), !activity.isNetworkAvailable(), true);
    }

}
