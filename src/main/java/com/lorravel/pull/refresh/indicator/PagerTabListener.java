/*
 * Registered by PagerTabBar.setViewPager, this listener copies the pager's scroll progress into
 * the tab bar for onDraw and keeps the strip scrolled after the moving tab.
 */
package com.lorravel.pull.refresh.indicator;

import android.support.v4.view.ViewPager;

/**
 * Moves the tab bar's indicator and scroll position with the pager.
 */
class PagerTabListener implements ViewPager.OnPageChangeListener {
    final PagerTabBar tabBar;

    PagerTabListener(PagerTabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabBar.currentPosition = position;
        tabBar.currentPositionOffset = positionOffset;
        // The offset in pixels is a fraction of the current tab's width: 0.5 of a 120px tab gives
        // 60.
        tabBar.scrollToChild(position, (int) (positionOffset * tabBar.getTabWidth(position)));
        tabBar.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Once the pager settles, the strip snaps to the selected tab with no partial offset.
            tabBar.scrollToChild(tabBar.getViewPager().getCurrentItem(), 0);
        }
    }
}
