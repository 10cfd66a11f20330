/*
 * Handles the answer to a paged arrival-list request and shows it in ArriveListActivity. Each
 * callback keeps the page number it was created for, so a late answer still fills the page it
 * asked for. Both success and failure hide the loading state first and end by setting the list
 * footer.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.ArriveData;
import com.dorneno.community.data.BaseData;

class ArriveListCallback implements BaseData.Listener {
	/**
	 * The activity's list, loading and footer state are changed on every callback.
	 */
	final ArriveListActivity activity;
	/**
	 * The page this request asked for, handed back to setPageData unchanged.
	 */
	final int page;
	
	ArriveListCallback(ArriveListActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onResponse(Object data) {
		onArriveLoaded((ArriveData.ArriveInfo) data);
	}

	/**
	 * A null info counts as an error, so the footer gets its error flag. A non-null info sets the
	 * error flag only when isSuccess() is false.
	 */
	public void onArriveLoaded(ArriveData.ArriveInfo info) {
		activity.dismissLoading();
		if (info != null) {
			if (info.hasData()) {
				activity.setPageData(page, info.getPageCount(), info.listArriveItems);
			} else {
				// The answer has no rows, so any loading marker is cleared and no page is added.
				activity.clearLoading();
			}
			activity.setFooterState(activity.isEmpty(), false, !info.isSuccess());
		} else {
			activity.clearLoading();
			activity.setFooterState(activity.isEmpty(), false, true);
		}
	}

	@Override
	public void onFailure(Throwable e, boolean timedOut) {
		e.printStackTrace();
		activity.dismissLoading();
		activity.clearLoading();
		// The middle footer flag is true only when the network is unavailable, so the footer can
		// tell an offline failure from other failures.
		activity.setFooterState(activity.isEmpty(), !activity.isNetworkAvailable(), true);
	}
}
