package com.lorravel.pull.refresh;

import android.support.v4.view.ViewPager;

/**
 * Keeps list scrolling from moving the sticky header while the pager changes pages.
 */
class StickyPagerChangeListener implements ViewPager.OnPageChangeListener {
    final StickyPagerLayout layout;

    StickyPagerChangeListener(StickyPagerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The new page's list has its own offset, so the last one seen must not be compared
        // against it.
        layout.lastScrollY = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        layout.ignoreScroll = state != ViewPager.SCROLL_STATE_IDLE;
    }
}
