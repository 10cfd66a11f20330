/*
 * Loads one page of comments for NoticeDetailActivity and keeps the activity's comment counts in
 * step with the server's totalCount. A first-page reply with zero comments shows a placeholder and
 * returns early, which skips the footer update. Otherwise the page is stored, and the counts on
 * noticeItem and on a loaded detailInfo are overwritten with totalCount. The footer state is set
 * last.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NoticeData;

class NoticeDetailCommentsListener implements BaseData.Listener {

    final NoticeDetailActivity activity;
    final int page;

    NoticeDetailCommentsListener(NoticeDetailActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResponse(Object info) {
        handleCommentsInfo((NoticeData.CommentInfo) info);
    }

    public void handleCommentsInfo(NoticeData.CommentInfo info) {
        this.activity.dismissLoading();
        if (info != null && info.hasData()) {
            // For example, a page equal to getDefaultIndex() with getCount() 0 ends here, but the
            // same count on a later page falls through to setPageData.
            if (this.page == this.activity.getDefaultIndex() && info.getCount() == 0) {
                this.activity.showPlaceholderComment();
                return;
            }
            this.activity.setPageData(page, info.getPageCount(), info.listCommentItems);
            // postNoticeUpdated fires only when the count changed, for example 4 stored against a
            // totalCount of 5; equal counts post nothing.
            if (this.activity.noticeItem != null && this.activity.noticeItem.commentCount != info.totalCount) {
                this.activity.noticeItem.commentCount = info.totalCount;
                this.activity.postNoticeUpdated();
            }
            if (this.activity.detailInfo != null && this.activity.detailInfo.hasData()) {
                this.activity.detailInfo.data.commentCount = info.totalCount;
                this.activity.onDataChanged();
            }
        } else {
            this.activity.clearLoading();
        }
        // The third argument is true for a null or failed reply, as judged by
        // NoticeData.isSuccess(info).
        this.activity.setFooterState(this.activity.dataList.isEmpty(), false, !NoticeData.isSuccess(info));
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        this.activity.dismissLoading();
        this.activity.clearLoading();
        // Here the second argument depends on isNetworkAvailable, whereas the response path always
        // passes false.
        this.activity.setFooterState(this.activity.dataList.isEmpty(), !this.activity.isNetworkAvailable(), true);
    }

}
