package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.EstateData;

class EstateListPageListener implements BaseData.Listener {

	final EstateListActivity activity;
	final int page;
	
	EstateListPageListener(EstateListActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void onResponse(Object resultInfo) {
		handleEstateList((EstateData.EstateInfo) resultInfo);
	}

	public void handleEstateList(EstateData.EstateInfo info) {
		activity.dismissLoading();
		if (info != null) {
			if (info.hasData()) {
				// The estate list is treated as a single page (page count 1). It is grouped into
				// the current home and the others before display.
				activity.setPageData(page, 1, activity.groupByCurrent(info.listEstateItems));
			} else {
				activity.clearLoading();
			}
			activity.setFooterState(activity.isEmpty(), false, !info.isSuccess());
		} else {
			activity.clearLoading();
			// With no response the footer reflects whether the list currently holds items.
			activity.setFooterState(activity.isEmpty(), !activity.isNetworkAvailable(), true);
		}
	}

	@Override
	public void onFailure(Throwable error, boolean isTimeout) {
		error.printStackTrace();
		activity.dismissLoading();
		// As in the null-response case, loading state is cleared here.
		activity.clearLoading();
		activity.setFooterState(activity.isEmpty(), true, true);
	}

}
