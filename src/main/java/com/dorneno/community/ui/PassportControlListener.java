/*
 * Reports a door-control request in a PassportUnlockActivity. It dismisses loading and toasts the
 * server message, or on failure a timeout or control-failed string.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

//门禁开启结果
class PassportControlListener implements BaseData.Listener {
	PassportUnlockActivity owner;

	PassportControlListener(PassportUnlockActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleControlResult((BaseData.ResultInfo) result);
	}

	public void handleControlResult(BaseData.ResultInfo result) {
		owner.dismissLoading();
		// A null result only dismisses loading and shows no toast.
		if (result != null) {
			owner.showToast(result.message);
		}
	}

	@Override
	public void onFailure(Throwable error, boolean isNetworkError) {
		error.printStackTrace();
		owner.dismissLoading();
		if (isNetworkError) {
			owner.showToast(R.string.sky_load_timeout);
		} else {
			owner.showToast(R.string.passport_control_failed);
		}
	}
}
