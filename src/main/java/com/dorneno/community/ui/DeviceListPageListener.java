/*
 * Feeds one page of device-list results into DeviceListActivity. The page number fixed at
 * construction is passed to setPageData with the reported page count and items, and empty or
 * missing replies only clear the loading state.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.DeviceData;

class DeviceListPageListener implements BaseData.Listener {

	final DeviceListActivity activity;
	final int page;
	
	DeviceListPageListener(DeviceListActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void onResponse(Object deviceInfo) {
		handleDeviceList((DeviceData.DeviceInfo) deviceInfo);
	}

	public void handleDeviceList(DeviceData.DeviceInfo info) {
		activity.dismissLoading();
		if (info != null) {
			if (info.hasData()) {
				activity.setPageData(page, info.getPageCount(), info.listDeviceItems);
			} else {
				activity.clearLoading();
			}
			// The last footer flag is raised when the reply was not successful, even if it held
			// data.
			activity.setFooterState(activity.isEmpty(), false, !info.isSuccess());
		} else {
			activity.clearLoading();
			activity.setFooterState(activity.isEmpty(), false, true);
		}
	}

	@Override
	public void onFailure(Throwable error, boolean isTimeout) {
		error.printStackTrace();
		activity.dismissLoading();
		activity.clearLoading();
		// Unlike the null-reply case, a failure sets the second footer flag when no network is
		// available.
		activity.setFooterState(activity.isEmpty(), !activity.isNetworkAvailable(), true);
	}

}
