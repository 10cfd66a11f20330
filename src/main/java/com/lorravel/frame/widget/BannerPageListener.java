package com.lorravel.frame.widget;

import android.support.v4.view.ViewPager;

/**
 * banner滚动监听器
 * 
 */
class BannerPageListener implements ViewPager.e_2 {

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
	public void a_(int position) {
		if (banner.infiniteEnabled) {
			// In infinite mode both end indexes are remapped. For example, with b() of 5, index 0
			// maps to 3 and index 4 maps to 1, each passed with false.
			if (position == 0) {
				int index = banner.getCurrentItem();
				if (index == 0) {
					index = banner.getAdapter().b() - 2;
					banner.a(index, false);
				} else if (index == banner.getAdapter().b() - 1) {
					banner.a(1, false);
				}
			}
		}

		if (banner.bannerIndicator != null) {
			banner.bannerIndicator.a_(position);
		}

		if (banner.eventListener != null) {
			int index = banner.getCurrentItem();
			// This reads getCurrentItem after any remapping above, so items needs an entry for
			// every index it can return.
			BannerLayout.BannerItem item = (BannerLayout.BannerItem) banner.items.get(index);
			banner.eventListener.onBannerChanged(item, index);
		}
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
		if (banner.bannerIndicator != null) {
			banner.bannerIndicator.a(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void d_(int state) {
		if (banner.bannerIndicator != null) {
			banner.bannerIndicator.d_(state);
		}
	}

}
