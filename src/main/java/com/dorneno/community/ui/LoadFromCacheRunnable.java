/*
 * Posted by refreshAdapter while a placeholder is shown, it runs the fragment's onDataChanged on a
 * later pass of the list's message queue.
 */
package com.dorneno.community.ui;

class LoadFromCacheRunnable implements Runnable {

    final NeighbourListFragment fragment;

    LoadFromCacheRunnable(NeighbourListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.onDataChanged();
    }
}
