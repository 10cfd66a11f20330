/*
 * Applies the server's answer to a like request on one timeline item in NeighbourTimelineActivity.
 * The message of a non-null reply is shown as a toast. Only a successful reply flips the item's
 * like flag and refreshes the list, so a rejected request leaves the item unchanged.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class NeighbourTimelineItemLikeListener implements BaseData.Listener {

    final NeighbourTimelineActivity activity;
    final NeighbourData.NeighbourItem item;

    NeighbourTimelineItemLikeListener(NeighbourTimelineActivity activity, NeighbourData.NeighbourItem item) {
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
                this.item.toggleLike();
                this.activity.refreshList();
            }
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        // A thrown failure shows no message and leaves the item's like state untouched.
        this.activity.dismissLoading();
    }

}
