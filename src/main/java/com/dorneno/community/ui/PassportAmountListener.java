/*
 * Applies a queried unlock duration to a PassportUnlockActivity. On success the amount goes into
 * unlockTime and into each group adapter, which is then redrawn. Outside owner mode the amount is
 * also copied onto the current passport item and an update is posted. Failures show a timeout
 * toast or a control-failed toast.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.adapter.PassportUnlockAdapter;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PassportData;

//智能开门查询时长结果
class PassportAmountListener implements BaseData.Listener {
	PassportUnlockActivity owner;

	PassportAmountListener(PassportUnlockActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleAmount((PassportData.AmountInfo) result);
	}

	public void handleAmount(PassportData.AmountInfo result) {
		owner.dismissLoading();
		if (result != null && result.isSuccess()) {
			// unlockTime gets the same amount on every pass; if there are no adapters, it keeps
			// its old value.
			for (PassportUnlockAdapter adapter : owner.groupAdapters) {
				owner.unlockTime = result.amount;
				adapter.setDuration(owner.unlockTime);
				adapter.notifyDataSetChanged();
			}

			// In owner mode the passport item is left unchanged and no update is posted.
			if (!owner.isOwnerMode()) {
				if (owner.passportItem != null) {
					owner.passportItem.duration = result.amount;
					owner.postPassportUpdated();
				}
			}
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
