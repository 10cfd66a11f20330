/*
 * Observer that asks the owning PinListView to refresh its pinned view whenever the adapter's data
 * changes or is invalidated.
 */
package com.lorravel.frame.widget;

import android.database.DataSetObserver;

/**
 * 数据Observer
 * 
 */
class PinDataObserver extends DataSetObserver {

    /** 持有者 */
    final PinListView list;

    /**
     * 构造PinDataObserver
     *
     * @param list
     */
    PinDataObserver(PinListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        list.refreshPinView();
    }

    @Override
    public void onInvalidated() {
        list.refreshPinView();
    }

}
