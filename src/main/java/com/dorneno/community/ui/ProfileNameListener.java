/*
 * On a successful nickname change, writes the new nickname to the local account record. It then
 * toasts the message, posts ACCOUNT_UPDATED, and closes ProfileNameActivity with RESULT_OK. A
 * failed result only toasts its message. Failures toast a timeout or the name-modify-failed
 * string.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.dorneno.community.R;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;

//修改昵称结果
class ProfileNameListener implements BaseData.Listener {
	ProfileNameActivity owner;
	/**
	 * These are the request parameters, kept so that the nickname saved locally is the one that
	 * was sent.
	 */
	AccountData.AccountParam param;

	ProfileNameListener(ProfileNameActivity owner, AccountData.AccountParam param) {
		this.owner = owner;
		this.param = param;
	}

	@Override
	public void onResponse(Object result) {
		handleNameResult((BaseData.ResultInfo) result);
	}

	public void handleNameResult(BaseData.ResultInfo result) {
		owner.dismissLoading();
		if (result != null && result.isSuccess()) {

			// The local record is updated first, so it already holds the new nickname by the time
			// ACCOUNT_UPDATED is posted.
			AccountDao dao = new AccountDao(owner.getActivityContext());
			AccountBean bean = dao.getBean();
			bean.setNickname(param.nickname);
			dao.updateBean(bean);

			owner.showToast(result.message);
			owner.postEvent(EventMessages.EventType.ACCOUNT_UPDATED);
			owner.setResult(Activity.RESULT_OK);
			owner.finish();
		} else if (result != null) {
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
			owner.showToast(R.string.profile_name_modify_failed);
		}
	}
}
