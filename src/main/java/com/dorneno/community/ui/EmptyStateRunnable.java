/*
 * Delayed task that fills the fragment's list with one placeholder row, then sets the empty-state
 * footer with no network or error flag.
 */
package com.dorneno.community.ui;

class EmptyStateRunnable implements Runnable {

    final NeighbourListFragment fragment;

    EmptyStateRunnable(NeighbourListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fillEmptyItem();
        fragment.updateFooterState(fragment.isItemsEmpty(), false, false);
    }
}
