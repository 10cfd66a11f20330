/*
 * Handles the reply to adding a device from DeviceEditorActivity. It hides loading and toasts the
 * server message when a ResultInfo arrives, and on success it sets RESULT_OK and finishes. Every
 * failure, timeout or not, shows the same device-add-failed toast.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

class DeviceAddListener implements BaseData.Listener {

	final DeviceEditorActivity activity;
	
	DeviceAddListener(DeviceEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Object resultInfo) {
		handleResult((BaseData.ResultInfo) resultInfo);
	}
	
	public void handleResult(BaseData.ResultInfo info) {
		activity.dismissLoading();
		if (info != null) {
			activity.showToast(info.message);
			if (info.isSuccess()) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, boolean isTimeout) {
		error.printStackTrace();
		activity.dismissLoading();
		activity.showToast(R.string.device_add_failed);
	}

}
