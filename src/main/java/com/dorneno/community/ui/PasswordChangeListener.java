/*
 * After a successful password change, writes the new password to the local account record and
 * closes PasswordActivity. The server message is toasted for any non-null result.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;

//修改密码结果
class PasswordChangeListener implements BaseData.Listener {
	PasswordActivity owner;
	/**
	 * This is the password sent in the request. It is stored locally only after the server accepts
	 * it.
	 */
	String password;

	PasswordChangeListener(PasswordActivity owner,
			String password) {
		this.owner = owner;
		this.password = password;
	}

	@Override
	public void onResponse(Object result) {
		handlePasswordResult((BaseData.ResultInfo) result);
	}

	public void handlePasswordResult(BaseData.ResultInfo result) {
		owner.dismissLoading();
		if (result != null) {
			owner.showToast(result.message);
			if (result.isSuccess()) {
				AccountDao dao = new AccountDao(owner.getActivityContext());
				// The stored account is read, only its password is changed, and the record is
				// written back before the activity finishes.
				AccountBean bean = dao.getBean();
				bean.setPassword(password);
				dao.updateBean(bean);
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
			owner.showToast(R.string.account_password_modify_failed);
		}
	}
}
