/*
 * Forwards the owning banner's ViewPager page events to its indicator when one is set, and on
 * every scroll-state change reports the current item to the event listener. In infinite mode, once
 * scrolling settles, it jumps from either padding end to the matching real page.
 */
package com.lorravel.frame.widget;

import android.support.v4.view.ViewPager;

/**
 * banner滚动监听器
 * 
 */
class BannerPageListener implements ViewPager.OnPageChangeListener {

	final BannerLayout banner;

	/**
     * 构造Banner分页监听
     *
     * @param banner
     */
    BannerPageListener(BannerLayout banner) {
		this.banner = banner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (banner.infiniteEnabled) {
			// In infinite mode both end indexes are remapped. For example, with getCount() of 5, index 0
			// maps to 3 and index 4 maps to 1, each passed with false.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				int index = banner.getCurrentItem();
				if (index == 0) {
					index = banner.getAdapter().getCount() - 2;
					// Passing false skips the scroll animation, so the jump is not visible.
					banner.setCurrentItem(index, false);
				} else if (index == banner.getAdapter().getCount() - 1) {
					banner.setCurrentItem(1, false);
				}
			}
		}

		if (banner.bannerIndicator != null) {
			banner.bannerIndicator.onPageScrollStateChanged(state);
		}

		if (banner.eventListener != null) {
			// This runs on each state change, not only on idle, so onItemBound can be reported
			// more than once per swipe.
			int index = banner.getCurrentItem();
			BannerLayout.BannerItem item = (BannerLayout.BannerItem) banner.items.get(index);
			banner.eventListener.onItemBound(item, index);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (banner.bannerIndicator != null) {
			banner.bannerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (banner.bannerIndicator != null) {
			banner.bannerIndicator.onPageSelected(position);
		}
	}

}
