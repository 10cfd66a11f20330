/*
 * An activity that shows one page view at a time under a tab bar, without a pager. Pages are added
 * in tab order into a full-size frame, and selecting a tab, by tap or in code, shows the page at
 * that index and hides the rest. When the activity is destroyed, pages that are PagerLayout
 * instances are released.
 */
package com.lorravel.frame.app;

import android.view.View;
import android.widget.FrameLayout;

import com.lorravel.frame.ui.PagerLayout;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.widget.TabBar;

import java.util.ArrayList;

/**
 * Tab activity.
 */
public class TabActivity extends RootActivity implements TabBar.TabListener {

    /**
     * Tab bar.
     */
    protected TabBar tabBar = null;

    /**
     * Content layout.
     */
    protected FrameLayout contentLayout2 = null;

    /**
     * All page views.
     */
    protected final ArrayList<View> pageViews = new ArrayList<View>();

    /*
     * (non-Javadoc)
     * @see RootActivity#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        // The named layout is placed by RootActivity's setup inside its root content frame.
        return ResUtils.getLayoutId(this, "sky_activity_tab");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (View child : pageViews) {
            if (child instanceof PagerLayout) {
                ((PagerLayout) child).release();
            }
        }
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
    public boolean shouldSelect(int tabId, int index) {
        // A tap goes through the same path as code calls, so the page visibility always follows
        // the tab bar.
        selectTab(index);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see RootActivity#setupViews()
     */
    @Override
    protected void setupViews() {
        // The base setup inflates the layout first, so both views below can be found; neither is
        // checked for null.
        super.setupViews();

        contentLayout2 = (FrameLayout) ResUtils.findViewByName(this, "sky_tab_layout_tab");

        tabBar = (TabBar) ResUtils.findViewByName(this, "sky_tab_tab_bar");
        tabBar.setEventListener(this);
    }

    /**
     * Add a page to this activity.
     */
    protected void addPage(View view) {
        // Pages are indexed in the order they are added, and that order must match the tab
        // positions.
        pageViews.add(view);

        // Each page fills the whole frame; pages stack until selectTab hides all but one.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout2.addView(view, params);
    }

    /**
     * Returns the checked tab index.
     */
    protected int getCurrentTab() {
        return tabBar.getCheckedIndex();
    }

    /**
     * Select a tab.
     */
    protected void selectTab(int index) {
        tabBar.selectTab(index);

        // With 3 pages, selectTab(1) shows page 1 and hides pages 0 and 2; an index outside the
        // list hides every page.
        for (int i = 0; i < pageViews.size(); i++) {
            pageViews.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
