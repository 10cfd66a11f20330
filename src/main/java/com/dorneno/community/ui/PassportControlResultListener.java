/*
 * Handles the follow-up check of a door-control request. A success toasts the message and then
 * chains into owner.loadAmount(). Any other outcome dismisses loading.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

//门禁开启结果查询
class PassportControlResultListener implements BaseData.Listener {
	PassportUnlockActivity owner;

	PassportControlResultListener(PassportUnlockActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleControlOutcome((BaseData.ResultInfo) result);
	}

	public void handleControlOutcome(BaseData.ResultInfo result) {
		if (result != null) {
			owner.showToast(result.message);
			if (result.isSuccess()) {
				owner.loadAmount();
				// The return skips dismissLoading, so the loading view stays up while loadAmount
				// runs.
				return;
			}
		}

		owner.dismissLoading();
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
