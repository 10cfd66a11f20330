/*
 * Reports the outcome of an action on the invite list. It hides the loader and shows the server
 * message, and it never reloads the list, even on success. A failure shows either the timeout
 * message or the resend-failed message.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

/**
 * 邀请信息列表结果监听器
 */
class InviteListResultListener implements BaseData.Listener {
    final InviteListActivity activity;

    InviteListResultListener(InviteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        handleResultMessage((BaseData.ResultInfo) data);
    }

    public void handleResultMessage(BaseData.ResultInfo info) {
        activity.dismissLoading();
        if (info != null) {
            // A null result gets no toast, so only the loader is hidden.
            activity.showToast(info.message);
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
