/*
 * Completes a comment withdrawal started by CommentListPager.deleteComment. The server message is
 * shown as a toast for any non-null result. On success the comment leaves the list, its post's
 * comment count drops by one and is broadcast, and a withdrawal event names the other list mode.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.event.EventMessages.EventMessage;
import com.dorneno.community.event.EventMessages.EventType;

class DeleteCommentCallback implements BaseData.Listener {

    final CommentListPager owner;
    final NeighbourData.CommentItem item;

    DeleteCommentCallback(CommentListPager owner, NeighbourData.CommentItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onResponse(Object data) {
        handleResult((BaseData.ResultInfo) data);
    }

    public void handleResult(BaseData.ResultInfo data) {
        owner.hideLoading();
        if (data != null) {
            owner.showToast(data.message);
            if (data.isSuccess()) {
                if (item.neighbourItem != null) {
                    // The count is lowered before the broadcast so subscribers copy the new value.
                    item.neighbourItem.commentCount --;
                }
                owner.notifyNeighbourUpdated(item.neighbourItem);
                owner.itemList.remove(item);
                owner.notifyItemsChanged();
                owner.goToDefaultPage();

                EventMessage message = new EventMessage();
                message.type = EventType.COMMENT_WITHDRAW;
                // The event names the opposite mode: 0 for a list in mode 1 and 1 otherwise. This
                // pager already went to its default page, so only the other list reacts.
                if (owner.neighbourId == 1) {
                    message.data = 0;
                } else {
                    message.data = 1;
                }
                owner.postEvent(message);
            }
        }
    }

    @Override
    public void onFailure(Throwable e, boolean parseFailed) {
        // A failure only hides the loading view, so the comment stays listed.
        e.printStackTrace();
        owner.hideLoading();
    }

}
