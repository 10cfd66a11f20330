/*
 * Applies one page of message entities to the entity screen, using the page index the request was
 * made for and the page count the server reports. A null or empty response clears the pending load
 * instead. The footer and the empty-state text naming the entity are updated either way.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.MessageData;

/**
 * 消息实体列表信息加载监听器
 */
class MessageEntityLoadListener implements BaseData.Listener {
    final MessageEntityActivity activity;
    final int page;

    MessageEntityLoadListener(MessageEntityActivity activity, int pageIndex) {
        this.activity = activity;
        page = pageIndex;
    }

    @Override
    public void onResponse(Object data) {
        handleEntityInfo((MessageData.EntityInfo) data);
    }

    public void handleEntityInfo(MessageData.EntityInfo info) {
        activity.dismissLoading();

        // Both a null response and a response without data take the clearLoading branch.
        if (info != null && info.hasData()) {
            activity.setPageData(page, info.getPageCount(), info.listEntityItems);
        } else {
            activity.clearLoading();
        }
        activity.onDataChanged();
        activity.setFooterState(activity.isEmpty(), false, !MessageData.isSuccess(info));
        activity.setEmptyMessage(activity.getString(R.string.empty_hint_message_format, activity.entityName));
        // The isClearing flag lets this follow-up request run only while the flag is false. The
        // first response that reaches here sets the flag and requests the default page without a
        // listener, and later responses skip the request.
        if (!activity.isClearing) {
            activity.isClearing = true;
            MessageData.getEntityList(activity.getActivityContext(), activity.entityId,
                    activity.getDefaultIndex(), null);
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
        activity.clearLoading();
        activity.setFooterState(activity.isEmpty(), !activity.isNetworkAvailable(), true);
        // When the device is offline, the empty-state text is not touched here.
        if (activity.isNetworkAvailable()) {
            activity.setEmptyMessage(activity.getString(R.string.empty_hint_message_format, activity.entityName));
        }
    }
}
