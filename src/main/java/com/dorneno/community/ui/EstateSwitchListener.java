/*
 * Handles the reply to switching the estate from EstateListActivity. A successful ResultInfo
 * toasts its message, posts ESTATE_UPDATED and sets RESULT_OK, but does not finish the activity. A
 * failure only toasts timeout or switch-failed.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.dorneno.community.R;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.data.BaseData;

class EstateSwitchListener implements BaseData.Listener {

	final EstateListActivity activity; 
	
	EstateSwitchListener(EstateListActivity activity) {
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
				activity.postEvent(EventMessages.EventType.ESTATE_UPDATED);
				activity.setResult(Activity.RESULT_OK);
			}
		}
		// This runs for every reply, null included, so the list is cleared and loaded again;
		// onFailure does not reload.
		activity.clearData();
		activity.retryLoad();
	}

	@Override
	public void onFailure(Throwable error, boolean isTimeout) {
		error.printStackTrace();
		activity.dismissLoading();
		if (isTimeout) {
			activity.showToast(R.string.sky_load_timeout);
		} else {
			activity.showToast(R.string.estate_switch_failed);
		}
	}

}
