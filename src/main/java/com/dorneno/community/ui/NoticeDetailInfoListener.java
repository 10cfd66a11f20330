/*
 * Stores the notice detail fetched for NoticeDetailActivity. Only a reply with data sets
 * detailLoaded, replaces detailInfo and triggers onDataChanged. A null or empty reply, like a
 * failure, just dismisses loading and leaves the previous detail in place.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NoticeData;

class NoticeDetailInfoListener implements BaseData.Listener {

    final NoticeDetailActivity activity;

    NoticeDetailInfoListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object info) {
        handleDetailInfo((NoticeData.DetailInfo) info);
    }

    public void handleDetailInfo(NoticeData.DetailInfo info) {
        this.activity.dismissLoading();
        if (info != null && info.hasData()) {
            this.activity.detailLoaded = true;
            this.activity.detailInfo = info;
            this.activity.onDataChanged();
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        this.activity.dismissLoading();
    }

}
