/*
 * Handles the answer to a paged event-list request, in the same way as the arrival list. Each
 * callback keeps its own page number, and every path ends by updating the activity's list footer.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.EventData;

class EventListCallback implements BaseData.Listener {
	final EventListActivity activity;
	final int page;
	
	EventListCallback(EventListActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onResponse(Object data) {
		onEventLoaded((EventData.EventInfo) data);
	}

	/**
	 * A null info, or one whose isSuccess() is false, sets the footer's error flag. Rows are added
	 * only when hasData() is true.
	 */
	public void onEventLoaded(EventData.EventInfo info) {
		activity.dismissLoading();
		if (info != null) {
			if (info.hasData()) {
				activity.setPageData(page, info.getPageCount(), info.listEventItems);
			} else {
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
		// The middle footer flag is set when the network is unavailable, so the footer can tell
		// offline apart from other errors.
		activity.setFooterState(activity.isEmpty(), !activity.isNetworkAvailable(), true);
	}
}
