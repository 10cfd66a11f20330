/*
 * Handles the result of submitting the invite editor. After hiding the loader it shows the server
 * message, and only on success does it return RESULT_OK to the caller and close the editor. A null
 * or unsuccessful result leaves the editor open, and a failure shows a timeout or resend-failed
 * toast.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

/**
 * 邀请信息提交监听器
 */
class InviteSubmitListener implements BaseData.Listener {
    final InviteEditorActivity activity;

    InviteSubmitListener(InviteEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        handleSubmitResult((BaseData.ResultInfo) data);
    }

    public void handleSubmitResult(BaseData.ResultInfo info) {
        activity.dismissLoading();
        if (info != null) {
            activity.showToast(info.message);
            if (info.isSuccess()) {
                // The result is set before finish so that the opening screen receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
        if (isTimeoutError) {
            activity.showToast(R.string.sky_load_timeout);
        } else {
            activity.showToast(R.string.invite_resend_failed);
        }
    }
}
