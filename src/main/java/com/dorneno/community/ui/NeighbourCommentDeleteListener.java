/*
 * Applies a confirmed comment deletion to the neighbour detail screen without a full reload. On
 * success it lowers the post's comment count when the post is loaded and removes the comment. If
 * the list is now empty it adds an empty-comment row. It then requests the post's comments and the
 * own-comment lists for arguments 0 and 1 again, all without listeners. Every non-null response
 * shows the server message, and a failure only hides the loader.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

/**
 * 里邻评论信息删除监听器
 */
class NeighbourCommentDeleteListener implements BaseData.Listener {
    final NeighbourDetailActivity activity;
    final NeighbourData.CommentItem item;

    NeighbourCommentDeleteListener(NeighbourDetailActivity activity, NeighbourData.CommentItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(Object data) {
        handleDeleteResult((BaseData.ResultInfo) data);
    }

    public void handleDeleteResult(BaseData.ResultInfo info) {
        activity.dismissLoading();
        if (info != null) {
            activity.showToast(info.message);
            if (info.isSuccess()) {
                if (activity.neighbourItem != null) {
                    // The local count is decremented by one, so 5 becomes 4, and the activity is
                    // told the post changed.
                    activity.neighbourItem.commentCount--;
                    activity.notifyNeighbourUpdated();
                }
                activity.dataList.remove(item);
                activity.notifyDataChanged();
                // This uses the activity's own emptiness check after the removal, so the
                // empty-comment row appears only once the last comment is gone.
                if (activity.isEmpty()) {
                    activity.addEmptyComment();
                }
                activity.onDataChanged();
                NeighbourData.getCommentList(activity.getActivityContext(), activity.neighbourItem.id,
                        activity.getDefaultIndex(), null);
                // The same default page is fetched for both arguments, 0 and 1.
                NeighbourData.getOwnCommentList(activity.getActivityContext(), 0,
                        activity.getDefaultIndex(), null);
                NeighbourData.getOwnCommentList(activity.getActivityContext(), 1,
                        activity.getDefaultIndex(), null);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
    }
}
