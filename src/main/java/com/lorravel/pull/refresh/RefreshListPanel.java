package com.lorravel.pull.refresh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorravel.frame.app.BaseFragment;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ResUtils;

import java.util.ArrayList;

/**
 * Fragment showing a paged list in a RefreshListLayout, loaded through onLoadPage. The first child
 * of its root view is that layout, which is where StickyPagerLayout looks for the scrolling list
 * of a page.
 */
public abstract class RefreshListPanel<T> extends BaseFragment implements
        AdapterView.OnItemClickListener, RefreshListLayout.ListEventListener {

    /** Rows shown by the list, shared with its adapter. */
    protected ArrayList<T> items = new ArrayList<T>();
    protected RefreshListLayout refreshLayout = null;
    /** Blocks another load-more request until the running one finishes. */
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(getContext(), "pull_fragment_refresh_list");
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshListLayout) ResUtils.findViewByName(rootView, "pull_refresh_list_layout");
        refreshLayout.setEventListener(this);
        refreshLayout.setRefreshEnabled(isRefreshEnabled());
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.getEmptyLayout().setEmptyTextId(getEmptyTextId());
        ListView listView = refreshLayout.getListView();
        listView.setDivider(null);
        listView.setAdapter(createAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions that map outside items, such as headers and the footer, are ignored.
        int pos = MeasureHelper.getPosition((ListView) parent, position);
        if (pos >= 0 && pos < items.size()) {
            onListItemClick(pos, items.get(pos));
        }
    }

    @Override
    public void onRefresh(RefreshListLayout layout) {
        loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshListLayout layout) {
        // The layout asks on every scroll callback near the end, so repeats are dropped here.
        if (!loadingMore && !isItemsEmpty() && !isLastPage() && isNetworkConnected()) {
            loadingMore = true;
            refreshLayout.updateFooter(true, false, false);
            onLoadPage(currentPage + 1);
        }
    }

    @Override
    public void onItemSwipe(RefreshListLayout layout, int position) {
    }

    public boolean isItemsEmpty() {
        return items.isEmpty();
    }

    /**
     * The first page replaces the rows and later pages append. A null list adds nothing, but the
     * page and count are still stored and the load is finished.
     */
    public void onPageLoaded(int page, int count, ArrayList<T> pageItems) {
        if (page == getFirstPage()) {
            items.clear();
        }
        if (pageItems != null) {
            items.addAll(pageItems);
        }
        setCurrentPage(page);
        setPageCount(count);
        refreshAdapter();
        finishLoading();
    }

    public void refreshAdapter() {
        if (refreshLayout != null) {
            refreshLayout.notifyDataChanged();
        }
    }

    /**
     * Ends the pull and load-more state and shows in the footer whether more pages remain.
     */
    public void finishLoading() {
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.setDataLoaded(true);
            refreshLayout.setPageCount(getPageCount());
            refreshLayout.updateFooter(false, isLastPage(), !isNetworkConnected());
        }
    }

    public void updateFooterState(boolean emptyVisible, boolean networkUnavailable, boolean listError) {
        if (refreshLayout != null) {
            refreshLayout.showEmptyState(emptyVisible, networkUnavailable, listError);
        }
    }

    protected ArrayList<T> getItems() {
        return items;
    }

    protected boolean hasRefreshLayout() {
        return refreshLayout != null;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected int getEmptyTextId() {
        return 0;
    }

    protected void onListItemClick(int position, T item) {
    }

    protected abstract ArrayAdapter<T> createAdapter();
}
