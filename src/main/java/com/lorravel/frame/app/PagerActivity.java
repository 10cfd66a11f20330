/*
 * An activity that shows a ViewPager and, when its layout has one, a tab bar with a sliding
 * indicator. The pager's page changes select the matching tab, and tab taps move the pager without
 * animation. Subclasses add page views with addPage and refresh the adapter once they are done.
 * When the activity is destroyed, any page that is a PagerLayout is released.
 */
package com.lorravel.frame.app;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.lorravel.frame.ui.PagerLayout;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.widget.TabBar;

import java.util.ArrayList;

/**
 * Activity with a view pager and tabs.
 */
public class PagerActivity extends RootActivity implements ViewPager.OnPageChangeListener, TabBar.TabListener {

    /**
     * Tab bar.
     */
    protected TabBar tabBar = null;

    /**
     * Tab page indicator.
     */
    protected View tabIndicator = null;

    /**
     * View pager.
     */
    protected ViewPager viewPager = null;

    /**
     * All page views.
     */
    protected final ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * Pager adapter to render page views.
     */
    protected final PagerAdapter pagerAdapter = new PagerViewAdapter(this);

    /*
     * (non-Javadoc)
     * @see RootActivity#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        // The layout is looked up by resource name; RootActivity's setup places it inside its root
        // content frame.
        return ResUtils.getLayoutId(this, "sky_pager_activity");
    }

    /*
     * (non-Javadoc)
     * @see RootActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // The base cleanup runs first; pages that are not PagerLayout need no release.
        super.onDestroy();

        for (View child : pageViews) {
            if (child instanceof PagerLayout) {
                ((PagerLayout) child).release();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see RootActivity#setupViews()
     */
    @Override
    protected void setupViews() {
        // The base setup must run first so the named views exist before they are looked up.
        super.setupViews();

        // Tab bar
        tabBar = (TabBar) ResUtils.findViewByName(this, "sky_pager_tab_bar");

        // The tab bar is optional; without it the indicator is neither looked up nor moved.
        if (tabBar != null) {
            tabBar.setEventListener(this);

            // Tab page indicator
            tabIndicator = ResUtils.findViewByName(this, "sky_pager_tab_indicator");

            if (tabIndicator != null) {
                tabIndicator.setVisibility(View.VISIBLE);
            }
        }

        // View pager
        viewPager = (ViewPager) ResUtils.findViewByName(this, "sky_pager_view_pager");
        // Unlike the tab bar, the pager is required: the layout must contain it, or this line
        // fails.
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
    }

    /*
     * (non-Javadoc)
     * @see TabBar.TabListener#onTabSelected(int, int)
     */
    @Override
    public void onTabSelected(int tabId, int position) {

    }

    /*
     * (non-Javadoc)
     * @see TabBar.TabListener#shouldSelect(int, int)
     */
    @Override
    public boolean shouldSelect(int tabId, int position) {
        // Jumping without animation keeps the pager in step with the tab tap.
        viewPager.setCurrentItem(position, false);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator under the tabs as the pager scrolls; its layout params are assumed
        // to be LinearLayout.LayoutParams.
        if (tabBar != null && tabIndicator != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();

            if (lp.width <= 0) {
                // The width is set once to half a tab: a 720 pixel bar with 3 tabs gives tabs of
                // 240 and an indicator of 120.
                lp.width = tabBar.getWidth() / tabBar.getTabCount() / 2;
            }

            // The indicator is centred in its tab and moves a full tab width (twice its width) per
            // page. With width 120, page 0 gives 60, and page 1 halfway to page 2 gives 60 + 240 ×
            // 1.5 = 420.
            lp.leftMargin = lp.width / 2 + (int) (lp.width * 2 * (position + positionOffset));
            tabIndicator.setLayoutParams(lp);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in step when the page changes by swiping.
        if (tabBar != null) {
            tabBar.selectTab(position);
        }
    }

    /**
     * Add a page view.
     */
    protected void addPage(View view, boolean refresh) {
        pageViews.add(view);

        // Passing false lets several pages be added before one refreshPages call.
        if (refresh) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the page count.
     */
    protected int getPageCount() {
        return pageViews.size();
    }

    /**
     * Returns page at index.
     */
    protected View getPage(int index) {
        // Out-of-range indexes give null instead of throwing.
        return index >= 0 && index < pageViews.size() ? pageViews.get(index) : null;
    }

    /**
     * Set current page index.
     */
    protected void setCurrentPage(int index) {
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Returns current page index.
     */
    protected int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Refresh pages.
     */
    protected void refreshPages() {
        pagerAdapter.notifyDataSetChanged();
    }
}
