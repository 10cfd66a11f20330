/*
 * Shows PagerActivity's pageViews list as pager pages. Each view is added to the activity's
 * viewPager when the page is created and removed when it is destroyed, and the view itself serves
 * as the page key.
 */
package com.lorravel.frame.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PagerViewAdapter extends PagerAdapter {

    final PagerActivity activity;

    PagerViewAdapter(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The view is added to activity.viewPager, not to the container argument, and the same
        // view is returned as the key.
        activity.viewPager.addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pageViews.get(position));
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself.
        return view == object;
    }
}
