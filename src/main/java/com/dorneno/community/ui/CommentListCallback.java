/*
 * Handles one page of the user's own comments for CommentListPager, keeping the page index it
 * asked for so the data lands at that index. Every path hides the loading view and updates the
 * list footer, and only a response with items replaces page data.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class CommentListCallback implements BaseData.Listener {

    final CommentListPager owner;
    final int pageIndex;

    CommentListCallback(CommentListPager owner, int pageIndex) {
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResponse(Object data) {
        handleCommentInfo((NeighbourData.CommentInfo) data);
    }

    /**
     * A null response counts as an error: the refresh ends and the footer's last flag is set. With
     * data, the first footer flag is true when the pager holds no items, and the last is true when
     * the response reports failure.
     */
    public void handleCommentInfo(NeighbourData.CommentInfo data) {
        owner.hideLoading();
        if (data != null) {
            if (data.hasData()) {
                owner.setPageData(pageIndex, data.getPageCount(), data.listCommentItems);
            } else {
                owner.completeRefresh();
            }
            owner.setFooterState(!owner.hasItems(), false, !data.isSuccess());
        } else {
            owner.completeRefresh();
            owner.setFooterState(!owner.hasItems(), false, true);
        }
    }

    @Override
    public void onFailure(Throwable e, boolean parseFailed) {
        e.printStackTrace();
        owner.hideLoading();
        owner.completeRefresh();
        // On a network or parse failure, whether the list is empty is passed as both of the first
        // two footer flags, with the error flag set.
        owner.setFooterState(!owner.hasItems(), !owner.hasItems(), true);
    }

}
