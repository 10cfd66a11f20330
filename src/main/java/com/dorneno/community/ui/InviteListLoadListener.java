/*
 * Applies one loaded page of invites to the invite list screen, using the page index the request
 * was made for. A response with data has its invite groups flattened into rows and stored under
 * that page. Otherwise the pending load is cleared. The footer then reflects whether the list is
 * empty and whether the request failed.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.InviteData;

/**
 * 邀请信息列表信息加载监听器
 */
class InviteListLoadListener implements BaseData.Listener {
    final InviteListActivity activity;
    final int page;

    InviteListLoadListener(InviteListActivity activity, int pageIndex) {
        this.activity = activity;
        page = pageIndex;
    }

    @Override
    public void onResponse(Object data) {
        showInvites((InviteData.InviteInfo) data);
    }

    public void showInvites(InviteData.InviteInfo info) {
        activity.dismissLoading();

        if (info != null) {
            if (info.hasData()) {
                // The total page count is passed as the fixed value 1.
                activity.setPageData(page, 1,
                        activity.flattenGroups(info.listInviteGroups));
            } else {
                activity.clearLoading();
            }
            activity.setFooterState(activity.isEmpty(), false, !info.isSuccess());
        } else {
            activity.clearLoading();
            // A null response is treated as an error, so the footer's error flag is true.
            activity.setFooterState(activity.isEmpty(), false, true);
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
        activity.clearLoading();
        // The second flag is true only when the device has no network, which separates an offline
        // failure from other failures.
        activity.setFooterState(activity.isEmpty(), !activity.isNetworkAvailable(), true);
    }
}
