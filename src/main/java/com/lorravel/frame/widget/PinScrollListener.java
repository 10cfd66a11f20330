/*
 * Scroll listener for PinListView. It first forwards every event to the list's delegate listener
 * and then decides which item, if any, is shown pinned at the top. If the first visible row is
 * itself a pin item, it is pinned unless its top sits exactly at the top padding, where the real
 * row already fills the pinned spot. Otherwise the position found by findPinPosition is shown, and
 * when there is none the pin view is cleared.
 */
package com.lorravel.frame.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * 悬浮列表滚动事件监听
 * 
 */
class PinScrollListener implements AbsListView.OnScrollListener {

    /** 持有者列表视图 */
    final PinListView list;

    /**
     * 初始化滚动监听器
     *
     * @param list
     */
    PinScrollListener(PinListView list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (list.delegateScrollListener != null)
            list.delegateScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (list.delegateScrollListener != null)
            list.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        ListAdapter adapter = list.getAdapter();
        // 无数据或无可见项时不处理
        if (adapter == null || visibleItemCount == 0)
            return;
        // 当前可见项为悬浮项
        if (PinListView.isPinItem(adapter, firstVisibleItem)) {
            View firstItemView = list.getChildAt(0);
            if (firstItemView.getTop() == list.getPaddingTop()) {
                list.clearPinView();
            } else {
                list.showPinView(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }
            return;
        }

        int nextPin = list.findPinPosition(firstVisibleItem);
        if (nextPin > -1) {
            list.showPinView(nextPin, firstVisibleItem, visibleItemCount);
            return;
        }

        list.clearPinView();

    }
}
