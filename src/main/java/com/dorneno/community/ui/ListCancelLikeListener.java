package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

/**
 * Callback for NeighbourListPanel's remove-like request. The dialog is hidden and the server
 * message shown. On success toggleLike flips the liked flag, so an item that was liked becomes
 * unliked, and the list is redrawn. A failure only logs and hides the dialog.
 */
class ListCancelLikeListener implements BaseData.Listener {

    final NeighbourListPanel fragment;
    final NeighbourData.NeighbourItem item;

    ListCancelLikeListener(NeighbourListPanel fragment, NeighbourData.NeighbourItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects a BaseData.ResultInfo; any other type throws ClassCastException.
        handleCancelLikeResult((BaseData.ResultInfo) response);
    }

    public void handleCancelLikeResult(BaseData.ResultInfo result) {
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
