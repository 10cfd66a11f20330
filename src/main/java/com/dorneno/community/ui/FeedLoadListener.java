/*
 * Callback for one page request from NeighbourListFragment, and it keeps the page number it asked
 * for. A result with rows goes to onPageLoaded. An empty result puts in a placeholder row. A null
 * result or a failure ends loading and flags the footer with an error.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class FeedLoadListener implements BaseData.Listener {

    final NeighbourListFragment fragment;
    final int page;

    FeedLoadListener(NeighbourListFragment fragment, int page) {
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
            if (result.hasItems()) {
                fragment.placeholderShown = false;
                fragment.onPageLoaded(page, result.getPageCount(), result.listNeighbourItems);

            } else {
                fragment.placeholderShown = true;
                fragment.fillEmptyItem();
                fragment.finishLoading();
            }

            // The error flag follows the result's own success state, so a successful but empty
            // page shows no error.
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
        // The network flag is raised only when the device reports no connection; other failures
        // show a plain list error.
        fragment.updateFooterState(fragment.isItemsEmpty(), !fragment.isNetworkAvailable(), true);
    }
}
