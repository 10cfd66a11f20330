/*
 * Delayed task, posted by the fragment's scheduleLoad, that requests the first page from the
 * network through loadPage.
 */
package com.dorneno.community.ui;

class LoadFirstPageRunnable implements Runnable {

    final NeighbourListFragment fragment;

    LoadFirstPageRunnable(NeighbourListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPage(fragment.getFirstPageIndex());
    }
}
