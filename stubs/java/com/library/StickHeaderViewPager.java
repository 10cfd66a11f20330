// Stand-in for the StickHeaderViewPager UI library (com.library), which is not served; not the
// real library. A header above a ViewPager of list pages: the views given in the layout form the
// header, which lies over the pager's top; each page keeps a placeholder of the header's height
// above its rows, and as the selected page scrolls the header scrolls away with it until only
// its last view (the tab bar) is left, which then sticks.
package com.library;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.library.scroll.ScrollFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticky-header pager. setFragmentManager gives the builder that holds its pages.
 */
public class StickHeaderViewPager extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout headerLayout;
    private StickHeaderViewPagerBuilder builder = null;
    private int headerScrollY = 0;

    public StickHeaderViewPager(Context context) {
        this(context, null);
    }

    public StickHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // FragmentPagerAdapter names its fragments after the pager's id.
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ScrollFragment fragment = (builder != null ? builder.getFragment(position) : null);
                if (fragment != null) {
                    scrollHeaderTo(fragment.getContentScrollY());
                    fragment.onShown();
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    updateHeaderHeight();
                }
            }
        });
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Moves the views the layout gave into the header.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 2) {
            View child = getChildAt(2);
            removeViewAt(2);
            headerLayout.addView(child);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * How far the header has scrolled up; 0 while it shows whole.
     */
    public int getHeaderScrollY() {
        return headerScrollY;
    }

    public StickHeaderViewPagerBuilder setFragmentManager(FragmentManager fragmentManager) {
        builder = new StickHeaderViewPagerBuilder(fragmentManager);
        return builder;
    }

    /**
     * Gives every page a placeholder of the header's current height and lines the header up with
     * the selected page again.
     */
    public void updateHeaderHeight() {
        if (builder != null) {
            for (ScrollFragment fragment : builder.getScrollFragments()) {
                fragment.setPlaceholderHeight(headerLayout.getHeight());
            }
            ScrollFragment current = builder.getFragment(viewPager.getCurrentItem());
            scrollHeaderTo(current != null ? current.getContentScrollY() : 0);
        }
    }

    /**
     * Called by a page when its content scrolls; the header follows the selected page only.
     */
    public void onContentScroll(ScrollFragment fragment) {
        if (builder != null && builder.getFragment(viewPager.getCurrentItem()) == fragment) {
            scrollHeaderTo(fragment.getContentScrollY());
        }
    }

    private void scrollHeaderTo(int scrollY) {
        int count = headerLayout.getChildCount();
        int stickyHeight = (count > 1 ? headerLayout.getChildAt(count - 1).getHeight() : 0);
        int maxScrollY = Math.max(0, headerLayout.getHeight() - stickyHeight);
        headerScrollY = Math.max(0, Math.min(scrollY, maxScrollY));
        headerLayout.setTranslationY(-headerScrollY);
    }

    /**
     * Holds the pages and feeds them to the pager.
     */
    public class StickHeaderViewPagerBuilder {

        private final ArrayList<ScrollFragment> fragments = new ArrayList<>();
        /** A new id for every added page, so the adapter never reuses a removed page's fragment. */
        private final ArrayList<Long> itemIds = new ArrayList<>();
        private long nextItemId = 0;
        private final PagerAdapter adapter;

        StickHeaderViewPagerBuilder(FragmentManager fragmentManager) {
            adapter = new ScrollFragmentAdapter(fragmentManager);
            viewPager.setAdapter(adapter);
        }

        public void clearScrollFragments() {
            fragments.clear();
            itemIds.clear();
            adapter.notifyDataSetChanged();
        }

        public void addScrollFragments(List<? extends ScrollFragment> scrollFragments) {
            for (ScrollFragment fragment : scrollFragments) {
                fragment.setScrollHolder(StickHeaderViewPager.this);
                fragment.setPlaceholderHeight(headerLayout.getHeight());
                fragments.add(fragment);
                itemIds.add(nextItemId++);
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * The page at index, or null when there is none.
         */
        public ScrollFragment getFragment(int index) {
            return (index >= 0 && index < fragments.size() ? fragments.get(index) : null);
        }

        public List<ScrollFragment> getScrollFragments() {
            return fragments;
        }

        private class ScrollFragmentAdapter extends FragmentPagerAdapter {

            ScrollFragmentAdapter(FragmentManager fragmentManager) {
                super(fragmentManager);
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public long getItemId(int position) {
                return itemIds.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                int index = fragments.indexOf(object);
                return (index >= 0 ? index : POSITION_NONE);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getTagName();
            }
        }
    }
}
