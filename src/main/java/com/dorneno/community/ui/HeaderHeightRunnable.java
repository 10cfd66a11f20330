/*
 * Pushes the header's measured height to each tab fragment; initViews posts it on the header so
 * the height is read after layout.
 */
package com.dorneno.community.ui;

class HeaderHeightRunnable implements Runnable {
    
    HeaderHeightRunnable(final NeighbourLayout v) {
        this.v = v;
    }

    final NeighbourLayout v;

    @Override
    public void run() {
        int headerHeight = v.headerLayout.getMeasuredHeight();
        for (com.library.scroll.ScrollFragment tabData: v.stickyHelper.getScrollFragments()) {
            NeighbourListFragment listFragment = (NeighbourListFragment) tabData;
            listFragment.setHeaderHeight(headerHeight);
        }
    }
}
