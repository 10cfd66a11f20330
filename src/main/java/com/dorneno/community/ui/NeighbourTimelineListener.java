/*
 * Delivers one page of neighbour timeline data to NeighbourTimelineActivity. A reply with data
 * becomes the activity's current neighbourInfo, and its items are appended with the page count at
 * the page captured at construction. A null reply, an empty reply or a thrown failure clears the
 * loading state instead.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class NeighbourTimelineListener implements BaseData.Listener {

    final NeighbourTimelineActivity activity;
    final int page;

    NeighbourTimelineListener(NeighbourTimelineActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResponse(Object info) {
        handleTimelineInfo((NeighbourData.NeighbourInfo) info);
    }

    public void handleTimelineInfo(NeighbourData.NeighbourInfo info) {
        this.activity.dismissLoading();
        if (info != null && info.hasData()) {
            this.activity.neighbourInfo = info;
            this.activity.appendItems(page, info.getPageCount(), info.listNeighbourItems);
        } else {
            this.activity.clearLoading();
        }
        // Called on both branches of the response path, but not on failure.
        this.activity.onDataChanged();
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        this.activity.dismissLoading();
        this.activity.clearLoading();
    }

}
