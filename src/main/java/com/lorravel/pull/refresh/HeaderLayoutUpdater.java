package com.lorravel.pull.refresh;

import android.view.ViewGroup;

/**
 * Applies the header's layout params after a size change and recomputes how far the header can
 * scroll away.
 */
class HeaderLayoutUpdater implements Runnable {
    final StickyPagerLayout layout;
    final ViewGroup.LayoutParams headerLayoutParams;

    HeaderLayoutUpdater(StickyPagerLayout layout, ViewGroup.LayoutParams headerLayoutParams) {
        this.layout = layout;
        this.headerLayoutParams = headerLayoutParams;
    }

    @Override
    public void run() {
        headerLayoutParams.height = layout.header.getMeasuredHeight();
        layout.header.setLayoutParams(headerLayoutParams);
        layout.maxScrollOffset = headerLayoutParams.height - layout.stickyOffset;
    }
}
