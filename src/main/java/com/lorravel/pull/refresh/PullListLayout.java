package com.lorravel.pull.refresh;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorravel.frame.ui.PagerLayout;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.StringUtils;

import java.util.ArrayList;

/**
 * Pager layout showing a paged list in a RefreshListLayout: pulling reloads the default page and
 * reaching the end loads the next one, both through onPageChanged. Subclasses call
 * setupPagerLayout after their own fields are set.
 */
public abstract class PullListLayout<T> extends PagerLayout implements AdapterView.OnItemClickListener,
        RefreshListLayout.ListEventListener {

    /** Rows shown by the list, shared with its adapter. */
    public ArrayList<T> itemList = new ArrayList<T>();
    private RefreshListLayout listLayout = null;
    private View headerView = null;

    public PullListLayout(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId(Context context) {
        return ResUtils.getLayoutId(context, "pull_refresh_pager_layout");
    }

    @Override
    protected void findViews() {
        super.findViews();
        listLayout = (RefreshListLayout) ResUtils.findViewByName(this, "pull_refresh_list_layout");
        listLayout.setEventListener(this);
        listLayout.getEmptyLayout().setEmptyTextId(getEmptyTextId());
        ListView listView = listLayout.getListView();
        listView.setDivider(null);
        // The header is in place before initViews, which subclasses use to bind it.
        int headerLayoutId = getHeaderViewLayoutId();
        if (headerLayoutId != 0) {
            headerView = ResUtils.inflateViewById(getContext(), headerLayoutId);
            listView.addHeaderView(headerView, null, false);
        }
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions that map outside the rows, such as the header and the footer, are ignored.
        int pos = MeasureHelper.getPosition((ListView) parent, position);
        if (pos >= 0 && pos < itemList.size()) {
            onListItemClick(pos, itemList.get(pos));
        }
    }

    @Override
    public void onRefresh(RefreshListLayout layout) {
        goToDefaultPage();
    }

    @Override
    public void onLoadMore(RefreshListLayout layout) {
        // The layout asks on every scroll callback near the end, so repeats are dropped here.
        if (!isInProgress() && hasItems() && !isLastPage() && isNetworkAvailable()) {
            markInProgress();
            listLayout.updateFooter(true, false, false);
            onPageChanged(pageIndex + 1);
        }
    }

    @Override
    public void onItemSwipe(RefreshListLayout layout, int position) {
    }

    public ArrayList<T> getItemList() {
        return itemList;
    }

    public boolean hasItems() {
        return !itemList.isEmpty();
    }

    /**
     * The default page replaces the rows and later pages append. A null list adds nothing, but
     * the page index and count are still stored and the load is completed.
     */
    public void setPageData(int index, int count, ArrayList<T> data) {
        if (index == getDefaultPageIndex()) {
            itemList.clear();
        }
        if (data != null) {
            itemList.addAll(data);
        }
        setPageIndex(index);
        setPageCount(count);
        notifyItemsChanged();
        completeRefresh();
    }

    public void notifyItemsChanged() {
        listLayout.notifyDataChanged();
    }

    /**
     * Ends the pull and load-more state and shows in the footer whether more pages remain.
     */
    public void completeRefresh() {
        clearInProgress();
        listLayout.finishRefresh();
        listLayout.setDataLoaded(true);
        listLayout.setPageCount(getPageCount());
        listLayout.updateFooter(false, isLastPage(), !isNetworkAvailable());
    }

    /**
     * Shows the empty view when empty is true, with the network hint and a retry button as asked.
     */
    public void setFooterState(boolean empty, boolean networkDown, boolean retryEnabled) {
        listLayout.showEmptyState(empty, networkDown, retryEnabled);
    }

    /**
     * An empty text falls back to the empty-text resource; with neither, the current text stays.
     */
    public void setEmptyText(String text) {
        if (StringUtils.isEmpty(text) && getEmptyTextId() != 0) {
            text = getStringById(getEmptyTextId());
        }
        if (StringUtils.isNotEmpty(text)) {
            listLayout.setEmptyText(text);
        }
    }

    protected View getHeaderView() {
        return headerView;
    }

    protected int getHeaderViewLayoutId() {
        return 0;
    }

    protected void onListItemClick(int position, T item) {
    }

    protected abstract ArrayAdapter<T> getAdapter();
}
