// Stand-in for the StickHeaderViewPager UI library (com.library), which is not served; not the
// real library. A tab page holding a list: a placeholder row of the pager's header height keeps
// the first rows clear of the header, the list's scroll is reported to the pager, and an empty
// state (an EmptyLayout, whose retry comes to the page) sits below the rows.
package com.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.library.scroll.ScrollFragment;
import com.lorravel.frame.widget.EmptyLayout;

/**
 * List page of a StickHeaderViewPager. Subclasses build the page and name its list.
 */
public abstract class BaseListFragment extends ScrollFragment
        implements AbsListView.OnScrollListener, EmptyLayout.OnRetryListener {

    /** Set while a guide is shown over the page instead of its data. */
    protected boolean guideEnabled = false;
    /** Set while the list shows a placeholder item instead of real data. */
    public boolean placeholderShown = false;
    /** Set once the page has started its first load. */
    protected boolean loadStarted = false;
    protected boolean tagSelectable = false;
    protected EmptyView emptyView = null;

    private ListView listView = null;
    private View placeholder = null;
    private int placeholderHeight = 0;
    private int scrollState = SCROLL_STATE_IDLE;

    /** Builds the page's view. */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Returns the page's list; it may be called more than once. */
    public abstract ListView createListView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Called once the page's view exists. */
    public void onViewReady() {
    }

    /** Called on every scroll of the list, with the last scroll state. */
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollState) {
    }

    /** Called after the list's data changed: the pager's header follows the new scroll. */
    public void onDataChanged() {
        notifyContentScroll();
    }

    /** Whether the page's tag can be picked. */
    public void setTagSelectable(boolean tagSelectable) {
        this.tagSelectable = tagSelectable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = createContentView(inflater, container, savedInstanceState);
        ListView list = createListView(inflater, container, savedInstanceState);
        // A page may keep its list when its view is made again; it is fitted out once.
        if (list != listView) {
            listView = list;

            placeholder = new View(listView.getContext());
            placeholder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, placeholderHeight));
            listView.addHeaderView(placeholder);

            emptyView = new EmptyView(listView.getContext());
            emptyView.setEventListener(this);
            listView.addFooterView(emptyView);

            listView.setOnScrollListener(this);
        }
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    @Override
    public void setPlaceholderHeight(int height) {
        placeholderHeight = height;
        if (placeholder != null && placeholder.getLayoutParams().height != height) {
            placeholder.getLayoutParams().height = height;
            placeholder.requestLayout();
        }
    }

    @Override
    public int getContentScrollY() {
        if (listView == null || listView.getChildCount() == 0) {
            return 0;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            // The placeholder has scrolled out: the content is past the header.
            return Integer.MAX_VALUE;
        }
        return -listView.getChildAt(0).getTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        notifyContentScroll();
        onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, scrollState);
    }
}
