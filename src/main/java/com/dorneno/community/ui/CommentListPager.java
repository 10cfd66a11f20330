/*
 * Shows a pull-to-refresh, paged list of the user's own comments for the list mode given as
 * neighbourId. Pages load through NeighbourData into CommentListCallback, and a cached default
 * page with items is shown at once. Tapping a comment's withdraw button opens a confirm dialog.
 * Its WithdrawConfirmListener calls deleteComment, whose result goes to DeleteCommentCallback. The
 * pager listens on the event bus: it returns to its default page when a withdrawal event names its
 * mode, and it copies like and comment counts from updated neighbour posts into its items.
 */
package com.dorneno.community.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.MyCommentAdapter;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.event.EventMessages.EventMessage;
import com.dorneno.community.event.EventMessages.EventType;
import com.lorravel.frame.widget.RichDialog;
import com.lorravel.pull.refresh.PullListLayout;

/**
 * Own comments
 */
public class CommentListPager extends PullListLayout<NeighbourData.CommentItem> {

    /**
     * The constructor's value picks both the comment list asked of NeighbourData and the adapter
     * mode; 1 is only the field's starting value.
     */
    int neighbourId = 1;

    public CommentListPager(Context context, int neighbourId) {
        super(context);
        this.neighbourId = neighbourId;
        setupPagerLayout(true);
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_hint_comment;
    }

    @Override
    protected ArrayAdapter<NeighbourData.CommentItem> getAdapter() {
        // The adapter shares getItemList(), so the list changes made here and in the callbacks
        // appear after notifyItemsChanged().
        MyCommentAdapter adapter = new MyCommentAdapter(getContext(), getItemList());
        adapter.setMode(neighbourId);
        adapter.setClickListener(this);
        return adapter;
    }

    @Override
    protected void onListItemClick(int position, NeighbourData.CommentItem commentItem) {
        openDetail(position, commentItem);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof EventMessage) {
            EventMessage message = (EventMessage) event;
            if (message.type == EventType.COMMENT_WITHDRAW) {
                // A COMMENT_WITHDRAW event carries the mode of the list it is meant for, and this
                // pager goes back to its default page only when that matches its own neighbourId.
                if (message.data == Integer.valueOf(neighbourId)) {
                    goToDefaultPage();
                }
            } else if (message.type == EventType.NEIGHBOUR_UPDATED) {
                NeighbourData.NeighbourItem item = (NeighbourData.NeighbourItem) message.data;
                // The first comment that refers to the updated post gets the new like count,
                // comment count and liked flag; the loop then redraws once and stops.
                for (NeighbourData.CommentItem commentItem : itemList) {
                    if (commentItem.neighbourItem != null && commentItem.neighbourItem.id == item.id) {
                        commentItem.neighbourItem.likeCount = item.likeCount;
                        commentItem.neighbourItem.commentCount = item.commentCount;
                        commentItem.neighbourItem.liked = item.liked;
                        notifyItemsChanged();
                        break;
                    }
                }
            }
        }
    }

    /* click callback */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_item_button_withdraw:
                // The withdraw button carries its comment as the view tag, and a button without a
                // CommentItem tag is ignored.
                if (v.getTag() instanceof NeighbourData.CommentItem) {
                    confirmWithdraw((NeighbourData.CommentItem) v.getTag());
                }
                break;
        }
    }

    /**
     * A comment with no parent neighbour post does nothing on tap. Otherwise the post goes to the
     * detail screen as "extra.ITEM".
     */
    protected void openDetail(int position, NeighbourData.CommentItem commentItem) {
        if (commentItem.neighbourItem != null) {
            Intent intent = new Intent(getContext(), NeighbourDetailActivity.class);
            intent.putExtra("extra.ITEM", commentItem.neighbourItem);
            startIntent(intent);
        }
    }

    /* data load */

    @Override
    public boolean canLoadPage(int refreshType) {
        // The cached default page is shown at once and true is returned when it holds items. A
        // missing or empty cache returns false.
        NeighbourData.CommentInfo data = NeighbourData.getCachedOwnCommentList(neighbourId, getDefaultPageIndex());
        if (data == null || !data.hasData()) {
            return false;
        } else {
            setPageData(getDefaultPageIndex(), data.getPageCount(), data.listCommentItems);
            return true;
        }
    }

    @Override
    public void onPageChanged(int pageIndex) {
        // The loading view appears only while nothing is listed, so a refresh over existing items
        // keeps them visible.
        if (itemList.isEmpty()) {
            showLoading();
        }
        // Each request gets its own callback holding pageIndex, so the reply is stored at the page
        // that was asked for.
        NeighbourData.getOwnCommentList(getContext(), neighbourId, pageIndex, new CommentListCallback(this, pageIndex));
    }

    void deleteComment(final NeighbourData.CommentItem commentItem) {
        showLoading();
        NeighbourData.deleteComment(getContext(), commentItem.id, new DeleteCommentCallback(this, commentItem));
    }

    /* dialog widget */

    private RichDialog withdrawDialog = null;

    private void confirmWithdraw(final NeighbourData.CommentItem commentItem) {
        // The dialog is built once and reused. The positive listener is replaced on every call, so
        // confirming deletes the comment tapped most recently.
        if (withdrawDialog == null) {
            String title = getStringById(R.string.dialog_title_info);
            String msg = getStringById(R.string.dialog_message_comment_withdraw);
            withdrawDialog = RichDialog.showConfirm(getContext(), title, msg, false);
        }
        withdrawDialog.setPositiveListener(new WithdrawConfirmListener(this, commentItem));
        withdrawDialog.show();
    }

    /**
     * A null post is not broadcast. Otherwise NEIGHBOUR_UPDATED is posted, and both this pager's
     * onEvent and NeighbourPager handle it.
     */
    void notifyNeighbourUpdated(NeighbourData.NeighbourItem item) {
        if (item != null) {
            EventMessage message = new EventMessage();
            message.type = EventType.NEIGHBOUR_UPDATED;
            message.data = item;
            postEvent(message);
        }
    }

}
