/*
 * Applies one loaded page of message settings to the settings screen, storing it under the
 * requested page index with the page count fixed at 1. A null or empty response clears the pending
 * load instead. The footer reflects whether the list is empty and whether the response succeeded.
 * After a request failure, it also reflects whether the network is down.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.MessageData;

/**
 * 消息设置信息加载监听器
 */
class MessageSettingLoadListener implements BaseData.Listener {
    final MessageSettingActivity activity;
    final int page;

    MessageSettingLoadListener(MessageSettingActivity activity, int pageIndex) {
        this.activity = activity;
        page = pageIndex;
    }

    @Override
    public void onResponse(Object data) {
        handleSettingInfo((MessageData.SettingInfo) data);
    }

    public void handleSettingInfo(MessageData.SettingInfo info) {
        activity.dismissLoading();

        // A page is replaced only when the response exists and has data.
        if (info != null && info.hasData()) {
            activity.setPageData(page, 1, info.listSettingItems);
        } else {
            activity.clearLoading();
        }
        activity.setFooterState(activity.isEmpty(), false, !MessageData.isSuccess(info));
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
        activity.clearLoading();
        activity.setFooterState(activity.isEmpty(), !activity.isNetworkAvailable(), true);
    }
}
