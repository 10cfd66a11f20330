/*
 * Handles the confirm button of CommentListPager's withdraw dialog. A positive click dismisses the
 * dialog first, then starts deleting the comment bound when the listener was set, and returns
 * false.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.NeighbourData;
import com.lorravel.frame.widget.RichDialog;

class WithdrawConfirmListener implements RichDialog.PositiveListener {

    final CommentListPager owner;
    final NeighbourData.CommentItem item;

    WithdrawConfirmListener(CommentListPager owner, NeighbourData.CommentItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        dialog.dismiss();
        owner.deleteComment(item);
        return false;
    }
}
