/*
 * Shows one notice in a list header, with its comments as paged list rows below it and a footer
 * that opens the comment editor. The notice comes from the launching intent in readMode.
 * shouldDelayLoad fills the header and first page from NoticeData caches, then onLoadData requests
 * the detail and the comment page through listener objects. A successful comment returns through
 * onActivityResult, which posts NOTICE_UPDATED and reloads. The like button calls addLike or
 * deleteLike depending on the comment's current liked flag.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.adapter.NoticeCommentAdapter;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.data.NoticeData;
import com.dorneno.community.helper.AccountHelper;
import com.lorravel.pull.refresh.RefreshListActivity;

import java.util.ArrayList;

public class NoticeDetailActivity extends RefreshListActivity<NoticeData.CommentItem> {

    private static final int REQUEST_COMMENT = 1;

    /**
     * onLoadData requests the detail again whenever this is false, even when detailInfo already
     * holds a cached copy.
     */
    boolean detailLoaded = false;
    NoticeData.NoticeItem noticeItem = null;
    /**
     * Stays null until a cached or loaded detail arrives; while null, the header is left unfilled
     * and the footer stays hidden.
     */
    NoticeData.DetailInfo detailInfo = null;

    private LinearLayout footerLayout = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected int getHeaderResId() {
        return R.layout.list_header_notice;
    }

    @Override
    protected void readMode() {
        super.readMode();
        // If the extra is absent this stays null, and shouldDelayLoad and onLoadData then request
        // and show nothing.
        noticeItem = getIntent().getParcelableExtra("extra.ITEM");
    }

    @Override
    protected ArrayAdapter<NoticeData.CommentItem> createAdapter() {
        NoticeCommentAdapter adapter = new NoticeCommentAdapter(this, getDataList());
        // The adapter's mode is the account's identity type, so rows are built per identity.
        adapter.setMode(AccountHelper.getIdentityType(this));
        adapter.setClickListener(this);
        return adapter;
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        switch (reqCode) {
            case REQUEST_COMMENT:
                // Only a successful result posts the event and reloads; a cancelled editor leaves
                // the list as it is.
                if (resCode == RESULT_OK) {
                    postNoticeUpdated();
                    retryLoad();
                }
                break;
        }
    }

    @Override
    public void onClick(View widget) {
        switch (widget.getId()) {
            case R.id.comment_notice_item_button_like:
                if (widget.getTag() instanceof NoticeData.CommentItem) {
                    NoticeData.CommentItem commentItem = (NoticeData.CommentItem) widget.getTag();
                    // The comment is the row's view tag, and the requested state is the opposite
                    // of its liked flag, so one button both likes and unlikes.
                    toggleLike(commentItem, !commentItem.liked);
                }
                break;
            case R.id.notice_detail_layout_comment:
                Intent intent = new Intent(this, CommentEditorActivity.class);
                // The editor receives the same notice under the same key this activity read it
                // from.
                intent.putExtra("extra.ITEM", noticeItem);
                startActivityForResult(intent, REQUEST_COMMENT);
                break;
        }
    }

    @Override
    protected void initViews() {
        footerLayout = (LinearLayout) findViewById(R.id.notice_detail_layout_footer);
    }

    @Override
    protected void onDataChanged() {
        View headerView = getHeaderViewForState();
        // The header is filled only when both the header view and the detail exist.
        if (headerView != null && detailInfo != null) {
            TextView titleText = (TextView) headerView.findViewById(R.id.notice_header_text_title);
            titleText.setText(detailInfo.data.title);
            TextView descText = (TextView) headerView.findViewById(R.id.notice_header_text_content);
            descText.setText(detailInfo.data.content);
            TextView timeText = (TextView) headerView.findViewById(R.id.notice_detail_header_text_time);
            timeText.setText(detailInfo.data.getTime());
            TextView commentText = (TextView) headerView.findViewById(R.id.notice_detail_header_text_comment);
            commentText.setText(getString(R.string.notice_comment_format, detailInfo.data.getCommentCount()));
        }
        // The footer, and with it the comment entry, is shown only to non-visitors and only after
        // detail data is known.
        if (!AccountHelper.isVisitor(this) && detailInfo != null) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean shouldDelayLoad() {
        // Cached detail and first comment page are shown at once, but this returns false in every
        // case, unlike PassportListActivity, which returns true when its cache has data.
        if (noticeItem != null) {
            NoticeData.DetailInfo detailInfo = NoticeData.getCachedDetail(noticeItem.id);
            NoticeData.CommentInfo commentInfo = NoticeData.getCachedCommentList(noticeItem.id, getDefaultIndex());
            if (detailInfo != null && detailInfo.hasData()) {
                this.detailInfo = detailInfo;
                onDataChanged();
            }
            if (commentInfo != null && commentInfo.hasData()) {
                // A cached list with zero comments is replaced by one placeholder row instead of
                // being shown empty.
                if (commentInfo.getCount() == 0) {
                    showPlaceholderComment();
                } else {
                    setPageData(getDefaultIndex(), commentInfo.getPageCount(), commentInfo.listCommentItems);
                }
            }
        }

        return false;
    }

    @Override
    protected void onLoadData(int page) {
        if (noticeItem != null) {
            // The loading indicator appears only while no rows are shown, so a refresh over
            // existing rows does not show it.
            if (dataList.isEmpty()) showLoading();
            if (detailInfo == null || !detailLoaded) {
                NoticeData.getDetail(this, noticeItem.id, new NoticeDetailInfoListener(this));
            }
            // The comment page is requested on every load, while the detail is requested only
            // under the condition above.
            NoticeData.getCommentList(this, noticeItem.id, page, new NoticeDetailCommentsListener(this, page));
        }
    }

    private void toggleLike(NoticeData.CommentItem commentItem, boolean like) {
        if (commentItem != null) {
            showLoading();
            if (like) {
                NoticeData.addLike(this, commentItem.id, new NoticeCommentLikeListener(this, commentItem));
            } else {
                NoticeData.deleteLike(this, commentItem.id, new NoticeCommentToggleListener(this, commentItem));
            }
        }
    }

    /**
     * Builds a one-page list holding a single blank CommentItem with id -1 and sets it at the
     * default index with a page count of 1.
     */
    final void showPlaceholderComment() {
        ArrayList<NoticeData.CommentItem> emptyContent = new ArrayList<NoticeData.CommentItem>();
        NoticeData.CommentItem emptyItem = new NoticeData.CommentItem();
        emptyItem.id = -1;
        emptyContent.add(emptyItem);
        setPageData(getDefaultIndex(), 1, emptyContent);
    }

    /**
     * Posts NOTICE_UPDATED carrying the notice from the intent; it is called only after a comment
     * was posted successfully.
     */
    final void postNoticeUpdated() {
        EventMessages.EventMessage eventMessage = new EventMessages.EventMessage();
        eventMessage.type = EventMessages.EventType.NOTICE_UPDATED;
        eventMessage.data = noticeItem;
        postEvent(eventMessage);
    }
}
