/*
 * Handles the reply to a captcha request from BindCaptchaActivity. A reply that carries data is
 * stored in captchaInfo. A null or empty reply, or any failure, ends the running captchaCountdown
 * early if one exists.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.CaptchaData;

class CaptchaListener implements BaseData.Listener {

    final BindCaptchaActivity activity;

    CaptchaListener(BindCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        CaptchaData.CaptchaInfo info = (CaptchaData.CaptchaInfo) response;
        handleCaptchaInfo(info);
    }

    public void handleCaptchaInfo(CaptchaData.CaptchaInfo info) {
        activity.dismissLoading();
        // The server message is shown even when the reply carries no data.
        if (info != null) {
            activity.showToast(info.message);
        }

        // Only a reply with data replaces captchaInfo; any other reply keeps the previous value.
        if (info != null && info.hasData()) {
            activity.captchaInfo = info;
        } else if (activity.captchaCountdown != null) {
            activity.captchaCountdown.finish();
        }
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        activity.dismissLoading();
        if (timeout) {
            activity.showToast(R.string.sky_load_timeout);
        } else {
            activity.showToast(R.string.account_captcha_retrieve_failed);
        }
        // The countdown is finished only if one has been created.
        if (activity.captchaCountdown != null) {
            activity.captchaCountdown.finish();
        }
    }

}
