/*
 * Handles one page of notice results for a TenementFragment. It shares the stewardReady and
 * propertyReady flags with TenementInfoListener, so the loading view is hidden only by whichever
 * of the two reports second. An empty first page shows the empty notice and stops there. Other
 * responses fill the page or end the refresh, then update the footer and the empty text.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NoticeData;

//公告加载分页结果
class NoticeListener implements BaseData.Listener {
	TenementFragment owner;
	int pageIndex;

	NoticeListener(TenementFragment owner, int pageIndex) {
		this.owner = owner;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onResponse(Object result) {
		handleNotices((NoticeData.NoticeInfo) result);
	}

	public void handleNotices(NoticeData.NoticeInfo result) {
		// This flag is set before propertyReady is checked, so if the property request already
		// reported, this call is the one that hides loading.
		owner.stewardReady = true;
		if (owner.propertyReady) {
			owner.hideLoading();
		}
		if (result != null && result.hasData()) {
			// Only an empty first page takes this early return, which skips the footer and
			// empty-text updates; an empty later page, such as page 3 with count 0, still goes to
			// setPageData.
			if (pageIndex == owner.getDefaultPageIndex() && result.getCount() == 0) {
				owner.showEmptyNotice();
				return;
			}
			owner.setPageData(pageIndex, result.getPageCount(), result.listNoticeItems);
		} else {
			owner.completeRefresh();
		}
		// The footer gets three values: whether the list has no items, false for the network flag,
		// and an error flag set when NoticeData.isSuccess rejects the result.
		owner.setFooterState(!owner.hasItems(), false, !NoticeData.isSuccess(result));
		owner.setEmptyText(result != null ? result.message : null);
	}

	@Override
	public void onFailure(Throwable error, boolean isNetworkError) {
		error.printStackTrace();
		owner.stewardReady = true;
		if (owner.propertyReady) {
			owner.hideLoading();
		}
		owner.completeRefresh();
		// On failure the error flag is always true, and the network flag is true when
		// isNetworkAvailable reports no connection.
		owner.setFooterState(!owner.hasItems(), !owner.isNetworkAvailable(), true);
	}
}
