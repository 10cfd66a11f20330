/*
 * Handles the reply to a toggle request on a timeline item shown by NeighbourTimelineActivity.
 * Loading is dismissed and the message of a non-null reply is toasted. On success the item's like
 * flag is toggled before refreshList redraws it, while failures only dismiss loading.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class NeighbourTimelineItemToggleListener implements BaseData.Listener {

    final NeighbourTimelineActivity activity;
    final NeighbourData.NeighbourItem item;

    NeighbourTimelineItemToggleListener(NeighbourTimelineActivity activity, NeighbourData.NeighbourItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(Object info) {
        handleLikeResult((BaseData.ResultInfo) info);
    }

    public void handleLikeResult(BaseData.ResultInfo info) {
        this.activity.dismissLoading();
        if (info != null) {
            this.activity.showToast(info.message);
            if (info.isSuccess()) {
                // toggleLike runs before refreshList so the redraw picks up the new state.
                this.item.toggleLike();
                this.activity.refreshList();
            }
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        this.activity.dismissLoading();
    }

}
