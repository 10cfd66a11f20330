/*
 * Posted by loadFromCache so the fragment's adapter refresh runs on a later pass of the layout's
 * queue.
 */
package com.dorneno.community.ui;

class RefreshAdapterRunnable implements Runnable {

    final NeighbourListFragment fragment;

    RefreshAdapterRunnable(NeighbourListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshAdapter();
    }
}
