/*
 * Callback for the fragment's add-like request. It hides the loading dialog, then toasts the
 * server message. Only on success does it flip the item's liked flag and redraw the list. A
 * failure only logs the error and hides the dialog.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class FeedAddLikeListener implements BaseData.Listener {

    final NeighbourListFragment fragment;
    final NeighbourData.NeighbourItem item;

    FeedAddLikeListener(NeighbourListFragment fragment, NeighbourData.NeighbourItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects a BaseData.ResultInfo; any other response type throws
        // ClassCastException.
        handleLikeResult((BaseData.ResultInfo) response);
    }

    public void handleLikeResult(BaseData.ResultInfo result) {
        fragment.hideLoading();

        if (result != null) {
            fragment.showToast(result.message);

            if (result.isSuccess()) {
                item.toggleLike();
                fragment.refreshAdapter();
            }
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        fragment.hideLoading();
    }
}
