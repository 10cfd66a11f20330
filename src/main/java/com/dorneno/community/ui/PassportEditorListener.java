/*
 * Closes PassportEditorActivity with RESULT_OK once the server accepts the edit; any other outcome
 * leaves the editor open.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

//放行证编辑结果
class PassportEditorListener implements BaseData.Listener {
	PassportEditorActivity owner;

	PassportEditorListener(PassportEditorActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleEditResult((BaseData.ResultInfo) result);
	}

	public void handleEditResult(BaseData.ResultInfo result) {
		owner.dismissLoading();
		// The server message is toasted whether or not the edit succeeded; a null result shows
		// nothing.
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
			// Non-network failures reuse the resend-failed string.
			owner.showToast(R.string.passport_resend_failed);
		}
	}
}
