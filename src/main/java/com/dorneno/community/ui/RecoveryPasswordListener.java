/*
 * Finishes RecoveryPasswordActivity with RESULT_OK when the password reset succeeds. The server
 * message is toasted for any non-null result.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

//重置密码结果
class RecoveryPasswordListener implements BaseData.Listener {
	RecoveryPasswordActivity owner;

	RecoveryPasswordListener(RecoveryPasswordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleResetResult((BaseData.ResultInfo) result);
	}

	public void handleResetResult(BaseData.ResultInfo result) {
		owner.dismissLoading();
		if (result != null) {
			owner.showToast(result.message);

			if (result.isSuccess()) {
				owner.setResult(Activity.RESULT_OK);
				owner.finish();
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
			// Non-network failures reuse the password-modify-failed string.
			owner.showToast(R.string.account_password_modify_failed);
		}
	}
}
