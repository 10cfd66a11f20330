/*
 * Applies a page of comments to the neighbour detail screen. A successful default page with zero
 * comments shows an empty-comment row. Any other successful page is stored with the server's page
 * count, and the activity may scroll to a comment. The post's comment count is then synced to the
 * server total. A null or unsuccessful response clears the pending load.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

/**
 * 里邻信息详情评论加载监听器
 */
class NeighbourCommentLoadListener implements BaseData.Listener {
    final NeighbourDetailActivity activity;
    final int page;

    NeighbourCommentLoadListener(NeighbourDetailActivity activity, int pageIndex) {
        this.activity = activity;
        page = pageIndex;
    }

    @Override
    public void onResponse(Object data) {
        handleCommentInfo((NeighbourData.CommentInfo) data);
    }

    public void handleCommentInfo(NeighbourData.CommentInfo info) {
        activity.dismissLoading();

        if (info != null && info.isSuccess()) {
            // Only the default page produces the empty row. For example, the default page with
            // count 0 calls addEmptyComment, while a later page with count 0 still goes through
            // setPageData.
            if (page == activity.getDefaultIndex() && info.getCount() == 0) {
                activity.addEmptyComment();
            } else {
                activity.setPageData(page, info.getPageCount(), info.listCommentItems);
                activity.scrollToCommentIfNeeded();
            }
            if (activity.neighbourItem != null) {
                // The activity is notified only when the counts differ. A local 4 and a server
                // total of 6 sets the count to 6 and notifies, while equal values skip the
                // notification.
                if (activity.neighbourItem.commentCount != info.totalCount) {
                    activity.neighbourItem.commentCount = info.totalCount;
                    activity.notifyNeighbourUpdated();
                }
                activity.onDataChanged();
            }
        } else {
            activity.clearLoading();
        }
        // The footer's emptiness comes straight from dataList, and its error flag comes from
        // NeighbourData.isSuccess.
        activity.setFooterState(activity.dataList.isEmpty(), false,
                !NeighbourData.isSuccess(info));
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
        activity.clearLoading();
        // On failure, a screen with no comments still gets the empty-comment row, so the list is
        // not left blank.
        if (activity.isEmpty()) {
            activity.addEmptyComment();
        }
        activity.setFooterState(activity.dataList.isEmpty(), !activity.isNetworkAvailable(), true);
    }
}
