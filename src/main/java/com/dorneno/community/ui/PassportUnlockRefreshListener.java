/*
 * Handles a refresh of the unlock information in a PassportUnlockActivity. It shows the returned
 * data, or clears loading if there is none, and then updates the empty state.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PassportData;

//刷新智能开门结果
class PassportUnlockRefreshListener implements BaseData.Listener {
	PassportUnlockActivity owner;

	PassportUnlockRefreshListener(PassportUnlockActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleUnlockRefresh((PassportData.UnlockInfo) result);
	}

	public void handleUnlockRefresh(PassportData.UnlockInfo result) {
		owner.dismissLoading();
		if (result != null && result.hasData()) {
			owner.showUnlockInfo(result);
		} else {
			owner.clearLoading();
		}
		// setEmptyState gets whether the unlock list is empty, false for the network flag, and an
		// error flag set when PassportData.isSuccess rejects the result.
		owner.setEmptyState(owner.isUnlockListEmpty(), false, !PassportData.isSuccess(result));
	}

	@Override
	public void onFailure(Throwable error, boolean isNetworkError) {
		error.printStackTrace();

		owner.dismissLoading();
		owner.clearLoading();
		// On failure the error flag is always true, and the network flag comes from
		// isNetworkAvailable.
		owner.setEmptyState(owner.isUnlockListEmpty(), !owner.isNetworkAvailable(), true);
	}
}
