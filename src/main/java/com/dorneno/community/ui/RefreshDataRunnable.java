/*
 * Delayed task from onShown that runs refreshData, which tries the cache and then schedules the
 * network load.
 */
package com.dorneno.community.ui;

class RefreshDataRunnable implements Runnable {

    final NeighbourListFragment fragment;

    RefreshDataRunnable(NeighbourListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshData();
    }
}
