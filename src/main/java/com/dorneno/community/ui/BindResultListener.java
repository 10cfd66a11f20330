/*
 * Receives the result of the captcha-confirmed binding request made by BindCaptchaActivity. The
 * loading indicator is hidden on every path. A successful result shows its message, posts
 * ESTATE_UPDATED and finishes with RESULT_OK. A failed request shows the timeout message or the
 * residence bind-failed message.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.event.EventMessages.EventType;

class BindResultListener implements BaseData.Listener {

    final BindCaptchaActivity activity;

    BindResultListener(BindCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        BaseData.ResultInfo info = (BaseData.ResultInfo) response;
        handleResult(info);
    }

    public void handleResult(BaseData.ResultInfo info) {
        activity.dismissLoading();

        // With a null result the screen stays open and no message appears.
        if (info != null) {
            activity.showToast(info.message);

            if (info.isSuccess()) {
                activity.postEvent(EventType.ESTATE_UPDATED);

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        activity.dismissLoading();
        if (timeout) {
            activity.showToast(R.string.sky_load_timeout);
        } else {
            activity.showToast(R.string.bind_residence_failed);
        }
    }

}
