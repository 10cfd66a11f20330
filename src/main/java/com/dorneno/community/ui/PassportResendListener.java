/*
 * Applies a regenerated passport to the list. The returned validity, duration and timestamp are
 * copied onto the existing item, the list is redrawn, and the first page is loaded again. Failures
 * toast a timeout or the resend-failed string.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PassportData;

//重新生成放行证结果
class PassportResendListener implements BaseData.Listener {
	PassportListActivity owner;
	PassportData.PassportItem item;

	PassportResendListener(PassportListActivity owner,
			PassportData.PassportItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onResponse(Object result) {
		handleResendResult((PassportData.ResendResult) result);
	}

	public void handleResendResult(PassportData.ResendResult result) {
		owner.dismissLoading();
		if (result != null) {
			owner.showToast(result.message);

			if (result.hasData()) {
				// The fields are copied into the captured item instead of swapping in the returned
				// object, so the list keeps holding the same reference.
				item.valid = result.passportItem.valid;
				item.duration = result.passportItem.duration;
				item.timestamp = result.passportItem.timestamp;
				owner.notifyDataChanged();

				//重新加载列表
				PassportData.getList(owner.getActivityContext(), owner.passportType, owner.getDefaultIndex(), null);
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
			// Any failure other than a network error shows the resend-failed string.
			owner.showToast(R.string.passport_resend_failed);
		}
	}
}
