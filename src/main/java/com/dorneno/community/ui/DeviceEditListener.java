/*
 * Handles the reply to editing a device from DeviceEditorActivity. The name, the bluetooth value
 * and the fingerprints that were sent are held here. On success they are copied onto the
 * activity's deviceItem, which goes back to the caller under extra.ITEM with RESULT_OK. Failures
 * toast device-edit-failed.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.DeviceData;

class DeviceEditListener implements BaseData.Listener {

	final DeviceEditorActivity activity;
	final DeviceData.FamilyParam familyParam;
	final String fingerprints;
	
	DeviceEditListener(DeviceEditorActivity activity, DeviceData.FamilyParam param, String fingerprints) {
		this.activity = activity;
		this.familyParam = param;
		this.fingerprints = fingerprints;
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
				Intent data = new Intent();
				// save(update) the item of previous list
				if (activity.deviceItem != null) {
					activity.deviceItem.name = familyParam.name;
					activity.deviceItem.bluetooth = familyParam.bluetooth;
					activity.deviceItem.fingerprints = fingerprints;
					data.putExtra("extra.ITEM", activity.deviceItem);
				}
				// When deviceItem is null, RESULT_OK is still set, but the returned Intent carries
				// no extra.ITEM.
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, boolean isTimeout) {
		error.printStackTrace();
		activity.dismissLoading();
		activity.showToast(R.string.device_edit_failed);
	}

}
