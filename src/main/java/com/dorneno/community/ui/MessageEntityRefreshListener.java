/*
 * Handles the reply to a refresh request on the message entity screen. It hides the loader,
 * reloads the list, and then notifies the activity that its data changed. The reply's contents are
 * never inspected, so this runs for any reply, and a failure only hides the loader.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;

/**
 * 消息实体刷新监听器
 */
class MessageEntityRefreshListener implements BaseData.Listener {
    final MessageEntityActivity activity;

    MessageEntityRefreshListener(MessageEntityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        handleRefreshResult((BaseData.ResultInfo) data);
    }

    public void handleRefreshResult(BaseData.ResultInfo info) {
        activity.dismissLoading();
        activity.retryLoad();
        activity.onDataChanged();
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
    }
}
