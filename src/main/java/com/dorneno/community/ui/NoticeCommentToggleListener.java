/*
 * Processes the server reply to a toggle request on a notice comment in NoticeDetailActivity,
 * using the same flow as a like. Loading is dismissed and the message of a non-null reply is
 * toasted. On success the comment's like flag flips and then notifyDataChanged runs, while
 * failures only dismiss loading.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NoticeData;

class NoticeCommentToggleListener implements BaseData.Listener {

    final NoticeDetailActivity activity;
    final NoticeData.CommentItem comment;

    NoticeCommentToggleListener(NoticeDetailActivity activity, NoticeData.CommentItem comment) {
        this.activity = activity;
        this.comment = comment;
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
                this.comment.toggleLike();
                this.activity.notifyDataChanged();
            }
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        this.activity.dismissLoading();
    }

}
