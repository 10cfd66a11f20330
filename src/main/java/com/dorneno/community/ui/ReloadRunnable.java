/*
 * Calls the layout's loadData once the posted message runs.
 */
package com.dorneno.community.ui;

class ReloadRunnable implements Runnable {
    
    ReloadRunnable(final NeighbourLayout v) {
        this.v = v;
    }

    final NeighbourLayout v;

    @Override
    public void run() {
        v.loadData();
    }
}
