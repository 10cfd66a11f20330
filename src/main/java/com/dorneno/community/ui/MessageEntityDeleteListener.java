/*
 * Applies the server's deletion of one message entity by removing that item from the activity's
 * list directly, without a full reload. On success it refreshes the list, footer and empty-state
 * text, which names the entity. It then requests the default page again without a listener. An
 * unsuccessful response shows the server message, a null one does nothing, and a failure only
 * hides the loader.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.MessageData;

/**
 * 消息实体删除监听器
 */
class MessageEntityDeleteListener implements BaseData.Listener {
    final MessageEntityActivity activity;
    final MessageData.EntityItem item;

    MessageEntityDeleteListener(MessageEntityActivity activity, MessageData.EntityItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(Object data) {
        handleDeleteResult((BaseData.ResultInfo) data);
    }

    public void handleDeleteResult(BaseData.ResultInfo info) {
        activity.dismissLoading();
        if (info != null) {
            if (info.isSuccess()) {
                // The item captured at construction is removed from the activity's data list.
                activity.getDataList().remove(item);
                activity.notifyDataChanged();
                activity.setFooterState(activity.isEmpty(), false, false);
                activity.setEmptyMessage(activity.getString(R.string.empty_hint_message_format, activity.entityName));
                activity.onDataChanged();
                // A null listener is passed, so nothing in this class applies the result of this
                // refetch.
                MessageData.getEntityList(activity.getActivityContext(), activity.entityId,
                        activity.getDefaultIndex(), null);
            } else {
                activity.showToast(info.message);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
    }
}
