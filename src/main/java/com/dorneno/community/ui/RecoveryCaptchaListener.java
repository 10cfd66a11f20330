/*
 * Handles a password-recovery captcha request for RecoveryPasswordActivity. The server message is
 * always toasted. A successful result with data stores its captchaId. Otherwise, or on failure,
 * the running captcha countdown is finished.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.CaptchaData;

//找回密码验证码
class RecoveryCaptchaListener implements BaseData.Listener {
	RecoveryPasswordActivity owner;

	RecoveryCaptchaListener(RecoveryPasswordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleCaptchaInfo((CaptchaData.CaptchaInfo) result);
	}

	public void handleCaptchaInfo(CaptchaData.CaptchaInfo result) {
		owner.dismissLoading();

		owner.showToast(result.message);

		if (result.isSuccess() && result.hasData()) {
			owner.captchaId = result.data.captchaId;
		} else {
			// The countdown may not exist, so it is finished only when it is present.
			if (owner.captchaCountdown != null) {
				owner.captchaCountdown.finish();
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
			owner.showToast(R.string.account_captcha_retrieve_failed);
		}

		// Failures also stop the countdown, after the error toast has been shown.
		if (owner.captchaCountdown != null) {
			owner.captchaCountdown.finish();
		}
	}
}
