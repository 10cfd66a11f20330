/*
 * Shows the unlock information returned to a PassportUnlockActivity, or clears loading when none
 * came back, and then updates the empty state.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PassportData;

//智能开门结果
class PassportUnlockInfoListener implements BaseData.Listener {
	PassportUnlockActivity owner;

	PassportUnlockInfoListener(PassportUnlockActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleUnlockInfo((PassportData.UnlockInfo) result);
	}

	public void handleUnlockInfo(PassportData.UnlockInfo result) {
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
