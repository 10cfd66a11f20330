/*
 * Delivers city-list data to ResidenceCityListActivity. A reply with items goes to setPageData
 * with the index captured at construction and the constant 1; otherwise the loading state is
 * cleared.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.ResidenceData;

class ResidenceCityListener implements BaseData.Listener {

    final ResidenceCityListActivity activity;
    final int index;

    ResidenceCityListener(ResidenceCityListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        ResidenceData.CityInfo info = (ResidenceData.CityInfo) response;
        handleCityInfo(info);
    }

    public void handleCityInfo(ResidenceData.CityInfo info) {
        activity.dismissLoading();

        if (info != null && info.hasData()) {
            activity.setPageData(index, 1, info.listCityItems);
        } else {
            activity.clearLoading();
        }

        // The empty footer depends on whether the activity holds any data at all, so earlier pages
        // keep it hidden even after an empty reply.
        activity.setFooterState(!activity.hasData(), false, !ResidenceData.isSuccess(info));
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        activity.dismissLoading();
        activity.clearLoading();
        // Failures always clear loading, mark an error, and say whether the network is
        // unavailable.
        activity.setFooterState(!activity.hasData(), !activity.isNetworkAvailable(), true);
    }

}
