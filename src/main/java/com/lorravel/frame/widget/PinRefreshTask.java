/*
 * Runnable whose only work is calling refreshPinView on the owning PinListView.
 */
package com.lorravel.frame.widget;

/**
 * 刷新悬浮视图的任务
 * 
 */
class PinRefreshTask implements Runnable {

    /** 持有者ListView */
    final PinListView list;

    /**
     * 初始化需要持有的对象（当前列表）
     *
     * @param list
     */
    PinRefreshTask(PinListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.refreshPinView();
    }
}
