/*
 * Stores relation information for the invite editor. When the response has data, it becomes the
 * activity's relation info and the activity is told its data changed. A null or empty response,
 * like a failure, only hides the loader and keeps the previous info.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.RelationData;

/**
 * 关系信息加载监听器
 */
class RelationInfoListener implements BaseData.Listener {
    final InviteEditorActivity activity;

    RelationInfoListener(InviteEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        applyRelationInfo((RelationData.RelationInfo) data);
    }

    public void applyRelationInfo(RelationData.RelationInfo info) {
        activity.dismissLoading();
        if (info != null && info.hasData()) {
            activity.relationInfo = info;
            activity.onDataChanged();
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
    }
}
