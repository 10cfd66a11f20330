/*
 * Handles the server reply to a like request made from a NeighbourListFragment for one
 * NeighbourItem. The item's local like state flips and the adapter refreshes only when the reply
 * reports success. A null reply or a thrown failure just hides the loading indicator.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class NeighbourListLikeListener implements BaseData.Listener {

    final NeighbourListFragment owner;
    final NeighbourData.NeighbourItem item;

    NeighbourListLikeListener(NeighbourListFragment owner, NeighbourData.NeighbourItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onResponse(Object info) {
        handleLikeResult((BaseData.ResultInfo) info);
    }

    public void handleLikeResult(BaseData.ResultInfo info) {
        this.owner.hideLoading();
        if (info != null) {
            this.owner.showToast(info.message);
            if (info.isSuccess()) {
                this.item.toggleLike();
                this.owner.refreshAdapter();
            }
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        // No toast is shown on this path, and the item's like state is left unchanged.
        this.owner.hideLoading();
    }

}
