/*
 * Receives the result of deleting an invite for the invite list screen. The loading indicator is
 * hidden on every path. A response shows the server message and reloads the list only on success,
 * while a failure shows either a timeout message or a deletion-failed message.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

/**
 * 邀请删除监听器
 */
class InviteDeleteListener implements BaseData.Listener {
    final InviteListActivity activity;

    InviteDeleteListener(InviteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        // The delivered object is cast to ResultInfo, and a null result is tolerated below.
        handleDeleteInvite((BaseData.ResultInfo) data);
    }

    public void handleDeleteInvite(BaseData.ResultInfo info) {
        activity.dismissLoading();
        if (info != null) {
            activity.showToast(info.message);
            if (info.isSuccess()) {
                activity.retryLoad();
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
            activity.showToast(R.string.invite_delete_failed);
        }
    }
}
