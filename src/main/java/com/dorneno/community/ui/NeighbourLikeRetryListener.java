/*
 * Applies a like-toggle result on the neighbour detail screen and first hides the loader. The
 * server message is shown, and only a successful response flips the post's local like state. After
 * that flip, the activity's data-changed and post-updated notifications are called. A null result
 * or a request failure leaves the like state untouched.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;

/**
 * 里邻点赞状态切换监听器
 */
class NeighbourLikeRetryListener implements BaseData.Listener {
    final NeighbourDetailActivity activity;

    NeighbourLikeRetryListener(NeighbourDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        handleLikeResult((BaseData.ResultInfo) data);
    }

    public void handleLikeResult(BaseData.ResultInfo info) {
        activity.dismissLoading();
        if (info != null) {
            activity.showToast(info.message);
            if (info.isSuccess()) {
                activity.neighbourItem.toggleLike();
                activity.onDataChanged();
                activity.notifyNeighbourUpdated();
            }
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
    }
}
