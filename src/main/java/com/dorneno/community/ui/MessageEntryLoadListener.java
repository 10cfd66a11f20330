/*
 * Applies one loaded page of message entries to the entry screen, storing it under the requested
 * page index with the page count fixed at 1. A null or empty response clears the pending load
 * instead. The footer shows whether the list is empty and whether the response was unsuccessful.
 * After a request failure, it also shows whether the network is down.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.MessageData;

/**
 * 消息条目列表信息加载监听器
 */
class MessageEntryLoadListener implements BaseData.Listener {
    final MessageEntryActivity activity;
    final int page;

    MessageEntryLoadListener(MessageEntryActivity activity, int pageIndex) {
        this.activity = activity;
        page = pageIndex;
    }

    @Override
    public void onResponse(Object data) {
        handleEntryInfo((MessageData.EntryInfo) data);
    }

    public void handleEntryInfo(MessageData.EntryInfo info) {
        activity.dismissLoading();

        if (info != null && info.hasData()) {
            activity.setPageData(page, 1, info.listEntryItems);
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
        // The second flag is true only when no network is available.
        activity.setFooterState(activity.isEmpty(), !activity.isNetworkAvailable(), true);
    }
}
