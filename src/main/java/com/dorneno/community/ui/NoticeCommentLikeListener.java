/*
 * Handles the reply to a like request on one comment in NoticeDetailActivity. Loading is dismissed
 * first in every callback, and a non-null reply always has its message toasted, whether or not it
 * succeeded. A thrown failure only dismisses loading, so the comment's like state stays as it was.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NoticeData;

class NoticeCommentLikeListener implements BaseData.Listener {

    final NoticeDetailActivity activity;
    final NoticeData.CommentItem comment;

    NoticeCommentLikeListener(NoticeDetailActivity activity, NoticeData.CommentItem comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onResponse(Object info) {
        // Expects a ResultInfo payload; a null payload is allowed and handled below.
        handleLikeResult((BaseData.ResultInfo) info);
    }

    public void handleLikeResult(BaseData.ResultInfo info) {
        this.activity.dismissLoading();
        if (info != null) {
            this.activity.showToast(info.message);
            // The comment's like state flips only after the server reports success;
            // notifyDataChanged runs after the flip.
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
