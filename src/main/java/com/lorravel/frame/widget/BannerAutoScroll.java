/*
 * Runnable that advances the owning banner one page and then reposts itself on the banner's
 * handler every five seconds.
 */
package com.lorravel.frame.widget;

/**
 * 自动轮播任务
 * 
 */
class BannerAutoScroll implements Runnable {

	/** 持有者Banner布局 */
    final BannerLayout  banner;

    /**
     * 构造轮播任务
     *
     * @param banner
     */
    BannerAutoScroll(BannerLayout banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		banner.advance();
		banner.handler.postDelayed(this, 5000L);
	}

}
