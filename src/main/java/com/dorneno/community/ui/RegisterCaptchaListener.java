/*
 * Handles a registration captcha request for RegisterActivity. A result with data is stored whole
 * in captchaInfo. Otherwise, or on failure, the captcha countdown is finished.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.CaptchaData;

//注册验证码
class RegisterCaptchaListener implements BaseData.Listener {
	RegisterActivity owner;

	RegisterCaptchaListener(RegisterActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleRegisterCaptcha((CaptchaData.CaptchaInfo) result);
	}

	public void handleRegisterCaptcha(CaptchaData.CaptchaInfo result) {
		owner.dismissLoading();

		// A null result shows no toast and falls through to stopping the countdown.
		if (result != null) {
			owner.showToast(result.message);
		}

		if (result != null && result.hasData()) {
			owner.captchaInfo = result;
		} else {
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
