/*
 * Receives one page of the sport ranking for a NeighbourSportActivity. The page number captured at
 * construction tells appendRankItems where the reply belongs. Loading is dismissed first whatever
 * the outcome, and a null or empty reply clears the loading state instead of appending.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.SportData;

class NeighbourSportRankListener implements BaseData.Listener {

    final NeighbourSportActivity activity;
    final int page;

    NeighbourSportRankListener(NeighbourSportActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResponse(Object info) {
        handleRankInfo((SportData.RankInfo) info);
    }

    public void handleRankInfo(SportData.RankInfo info) {
        this.activity.dismissLoading();
        if (info != null && info.hasData()) {
            this.activity.appendRankItems(page, info.getPageCount(), info.listRankItems);
        } else {
            this.activity.clearLoading();
        }
        // Runs on both branches, so the view refreshes after either appending or clearing.
        this.activity.onDataChanged();
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        this.activity.dismissLoading();
        this.activity.clearLoading();
    }

}
