/*
 * After a captcha is issued for the entered phone number, opens RecoveryPasswordActivity for a
 * result. The phone number, captcha id and captcha code are passed as extras. Failures toast a
 * timeout or the captcha-failed string.
 */
package com.dorneno.community.ui;

import android.content.Intent;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.CaptchaData;

//找回密码验证码
class RecoveryPhoneCaptchaListener implements BaseData.Listener {
	RecoveryPhoneActivity owner;
	/**
	 * This is the phone number the captcha was requested for; it is forwarded unchanged to the
	 * next screen.
	 */
	String phone;

	RecoveryPhoneCaptchaListener(RecoveryPhoneActivity owner, String phone) {
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	public void onResponse(Object result) {
		handleCaptchaForPhone((CaptchaData.CaptchaInfo) result);
	}

	public void handleCaptchaForPhone(CaptchaData.CaptchaInfo result) {
		owner.dismissLoading();

		owner.showToast(result.message);

		// The next screen opens only when the result succeeded and has data, since result.data
		// supplies both the id and the code.
		if (result.isSuccess() && result.hasData()) {
			Intent intent = new Intent(owner.getActivityContext(),
					RecoveryPasswordActivity.class);
			intent.putExtra("extra.PHONE", phone);
			intent.putExtra("extra.CAPTCHA_ID",
					result.data.captchaId);
			intent.putExtra("extra.CAPTCHA_CODE",
					result.data.captchaCode);
			// The activity is launched with request code 256, so its result comes back to
			// RecoveryPhoneActivity.
			owner.startActivityForResult(intent, 256);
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
	}
}
