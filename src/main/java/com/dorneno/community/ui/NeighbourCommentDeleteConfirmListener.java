/*
 * Handles the confirm button of the delete-comment dialog on the neighbour detail screen. It
 * closes the dialog and then asks the activity to delete the comment item captured when the
 * listener was built.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.NeighbourData;
import com.lorravel.frame.widget.RichDialog;

/**
 * 删除里邻评论确认监听器
 */
class NeighbourCommentDeleteConfirmListener implements RichDialog.PositiveListener {
    final NeighbourDetailActivity activity;
    final NeighbourData.CommentItem item;

    NeighbourCommentDeleteConfirmListener(NeighbourDetailActivity activity, NeighbourData.CommentItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        dialog.dismiss();
        activity.deleteComment(item);
        return false;
    }
}
