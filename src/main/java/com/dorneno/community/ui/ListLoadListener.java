/*
 * Callback for one page request from NeighbourListPanel, and it keeps the page it asked for. A
 * result with data goes to onPageLoaded. An empty result only ends loading, with no placeholder
 * row. A null result or a failure ends loading and marks the footer with an error.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class ListLoadListener implements BaseData.Listener {

    final NeighbourListPanel fragment;
    final int page;

    ListLoadListener(NeighbourListPanel fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onResponse(Object response) {
        handleLoadResult((NeighbourData.NeighbourInfo) response);
    }

    public void handleLoadResult(NeighbourData.NeighbourInfo result) {
        fragment.hideLoading();

        if (result != null) {
            if (result.hasData()) {
                fragment.onPageLoaded(page, result.getPageCount(), result.listNeighbourItems);
            } else {
                fragment.finishLoading();
            }

            // The error flag follows the result's success state, so an empty but successful page
            // shows no error.
            fragment.updateFooterState(fragment.isItemsEmpty(), false, !result.isSuccess());

        } else {
            fragment.finishLoading();
            fragment.updateFooterState(fragment.isItemsEmpty(), false, true);
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        fragment.hideLoading();

        fragment.finishLoading();
        // The network flag is set only when the panel reports no connection; other failures show a
        // plain list error.
        fragment.updateFooterState(fragment.isItemsEmpty(), !fragment.isNetworkConnected(), true);
    }

}
