/*
 * Handles the reply to deleting one device item from DeviceListActivity. On success it removes the
 * item captured at construction from the activity's list, redraws the list, and requests the
 * device list for the current index again with a null listener. A failure only hides the loading
 * indicator.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.DeviceData;

class DeviceDeleteListener implements BaseData.Listener {

	final DeviceListActivity activity;
	final DeviceData.DeviceItem item;
	
	DeviceDeleteListener(DeviceListActivity activity, DeviceData.DeviceItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onResponse(Object resultInfo) {
		handleDeleteResult((BaseData.ResultInfo) resultInfo);
	}

	public void handleDeleteResult(BaseData.ResultInfo info) {
		activity.dismissLoading();
		if (info != null) {
			activity.showToast(info.message);
			if (info.isSuccess()) {
				activity.getDataList().remove(item);
				activity.notifyDataChanged();
				DeviceData.getList(activity.getActivityContext(), activity.getIndex(), null);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, boolean isTimeout) {
		error.printStackTrace();
		activity.dismissLoading();
	}

}
