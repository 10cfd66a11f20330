/*
 * PagerLayout.showDefaultPage posts this Runnable with a delay; when it runs, it switches the
 * layout to the default page index.
 */
package com.lorravel.frame.ui;

import com.lorravel.frame.config.AppConstants;

class ShowPageTask implements Runnable {
    final PagerLayout pager;

    ShowPageTask(PagerLayout layout) {
        pager = layout;
    }

    @Override
    public void run() {
        pager.onPageChanged(AppConstants.DEFAULT_PAGE_INDEX);
    }
}
