/*
 * Handles the result of switching a message setting. It hides the loader and shows the server
 * message, and only on success does it request the settings list again. A failure shows either a
 * timeout message or the switch-failed message.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.MessageData;

/**
 * 消息设置开关监听器
 */
class MessageSettingSwitchListener implements BaseData.Listener {
    final MessageSettingActivity activity;

    MessageSettingSwitchListener(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        handleSwitchResult((BaseData.ResultInfo) data);
    }

    public void handleSwitchResult(BaseData.ResultInfo info) {
        activity.dismissLoading();
        if (info != null) {
            activity.showToast(info.message);
            if (info.isSuccess()) {
                // A null listener is passed, so this class never applies the refreshed list to the
                // screen itself.
                MessageData.getSettingList(activity.getActivityContext(), null);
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
            activity.showToast(R.string.message_setting_switch_failed);
        }
    }
}
