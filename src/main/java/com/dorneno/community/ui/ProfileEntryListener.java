/*
 * Logs the user out through AccountHelper once the profile entry request finishes, whether it
 * succeeded, failed or returned null.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.helper.AccountHelper;

//资料项增加结果
class ProfileEntryListener implements BaseData.Listener {
	ProfileEntryActivity owner;

	ProfileEntryListener(ProfileEntryActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleProfileEntry((BaseData.ResultInfo) result);
	}

	public void handleProfileEntry(BaseData.ResultInfo result) {
		owner.dismissLoading();
		// The result content is never inspected here; completing the request is enough to trigger
		// the logout.
		AccountHelper.logout(owner);
	}

	@Override
	public void onFailure(Throwable error, boolean isNetworkError) {
		error.printStackTrace();
		owner.dismissLoading();
		AccountHelper.logout(owner);
	}
}
