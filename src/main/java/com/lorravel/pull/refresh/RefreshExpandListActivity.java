/*
 * Base activity for a paged, pull-to-refresh expandable list whose groups live in dataList.
 * setupViews finds the RefreshExpandListLayout, configures it from the overridable flags, and
 * installs the subclass adapter and optional header. A pull or an empty-layout retry calls
 * retryLoad, and reaching the list bottom asks for page pageIndex + 1. Subclasses hand each result
 * to setPageData, which replaces or appends the groups, refreshes the views and ends loading
 * through clearLoading.
 */
package com.lorravel.pull.refresh;

import android.view.View;
import android.widget.ExpandableListView;

import com.lorravel.frame.adapter.ExpandableAdapter;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.StringUtils;

import java.util.ArrayList;

public abstract class RefreshExpandListActivity<T extends ExpandableAdapter.GroupItem, U extends ExpandableAdapter.ChildItem>
        extends RootActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, RefreshExpandListLayout.ExpandListEventListener {

    protected View headerView = null;
    protected RefreshExpandListLayout listLayout = null;
    protected ExpandableAdapter<T, U> adapter = null;
    /**
     * Group items backing the list; setPageData clears it for the default index and appends
     * otherwise.
     */
    protected ArrayList<T> dataList = new ArrayList<T>();

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(this, "pull_activity_refresh_expand_list");
    }

    @Override
    public void clearLoading() {
        // The refresh animation is ended and dataLoaded set before the footer is rebuilt from the
        // last-page and network state.
        super.clearLoading();
        // dataLoaded must be set before updateFooter, because the footer stays hidden while it is
        // false. The fail flag passed here is !isNetworkAvailable().
        listLayout.refreshComplete();
        listLayout.setDataLoaded(true);
        // In updateFooter, finished is checked before fail, so on the last page the full-data text
        // shows even when the network is down.
        listLayout.updateFooter(isLastPage(), !isNetworkAvailable());
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        if (adapter != null) {
            // Returning false lets ExpandableListView toggle the group as usual; a subclass
            // returns true to handle the click and stop the toggle.
            return onGroupItemClick(groupPosition, adapter.getGroupItem(groupPosition));
        } else {
            return false;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
            int childPosition, long id) {
        if (adapter != null) {
            return onChildItemClick(groupPosition, adapter.getGroupItem(groupPosition),
                    childPosition, adapter.getChildItem(groupPosition, childPosition));
        } else {
            return false;
        }
    }

    @Override
    public void onRefresh(RefreshExpandListLayout layout) {
        // Pull-to-refresh and the retry button on either empty layout both arrive here.
        retryLoad();
    }

    @Override
    public void onLoadMore(RefreshExpandListLayout layout) {
        // Skips the request while a load is running, before any data exists, on the last page, or
        // offline. The first page therefore comes only from a refresh or retry.
        if (!isLoading() && hasData() && !isLastPage() && isNetworkAvailable()) {
            // Loading is marked before the request, so repeated bottom-of-list scroll events are
            // rejected by isLoading while the page is pending.
            setLoading();
            onLoadData(pageIndex + 1);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        listLayout = (RefreshExpandListLayout) ResUtils.findViewByName(this,
                "pull_refresh_expand_list_layout");
        listLayout.setEventListener(this);
        // Both empty layouts get the same text id; footerEmptyViewEnabled decides which one is
        // used.
        listLayout.setListEmptyTextId(getEmptyTextId());
        listLayout.setFooterEmptyTextId(getEmptyTextId());
        listLayout.setFooterEmptyViewEnabled(isFooterEmptyViewEnabled());
        // The layout's setLoadMoreEnabled also calls updateFooter; with dataLoaded still false,
        // that only hides the footer.
        listLayout.setLoadMoreEnabled(isLoadMoreEnabled());
        adapter = createAdapter();

        ExpandableListView listView = listLayout.getListView();
        if (getHeaderResId() != 0) {
            headerView = ResUtils.inflateViewById(getActivityContext(), getHeaderResId());
            // The header is added as not selectable, with no data object.
            listView.addHeaderView(headerView, null, false);
        }
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
    }

    /**
     * 得到数据
     */
    protected ArrayList<T> getDataList() {
        return dataList;
    }

    /**
     * 是否有数据
     */
    protected boolean hasData() {
        return dataList.size() > 0;
    }

    /**
     * 是否是空数据
     */
    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    /**
     * 清空数据
     */
    protected void clearData() {
        dataList.clear();
    }

    /**
     * 重置数据
     */
    protected void resetData() {
        // Resets paging to the default index with zero total pages and refreshes the views; the
        // loading state is left as it is.
        clearData();
        setIndex(getDefaultIndex());
        setTotalPages(0);
        notifyAdapterChanged();
    }

    /**
     * 设置分页数据
     * @param index 分页加载的标识
     * @param totalPages 总共页数
     * @param pageData 数据
     */
    public void setPageData(int index, int totalPages, ArrayList<T> pageData) {
        // A result for the default index replaces the list; any other index appends. For example,
        // 20 groups plus a 10-item page at the next index gives 30. A null page adds nothing but
        // still updates the index, total pages and footer.
        if (index == getDefaultIndex()) {
            dataList.clear();
        }
        if (pageData != null) {
            dataList.addAll(pageData);
        }
        setIndex(index);
        setTotalPages(totalPages);
        notifyAdapterChanged();
        // Runs after the notify so that updateFooter, which counts rows through the list view,
        // sees the new data.
        clearLoading();
    }

    /**
     * 通知数据适配器更改
     */
    protected void notifyAdapterChanged() {
        // The layout notifies whatever adapter the list view reports; the subclass adapter is then
        // notified directly as well.
        listLayout.notifyDataChanged(); // 通知列表视图适配器改变
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 展开所有项
     */
    protected void expandAll() {
        if (listLayout != null) {
            // Uses dataList's size as the group count, so it matches the view only when the
            // adapter's groups are this list.
            for (int i = 0; i < dataList.size(); i++) {
                listLayout.expandGroup(i);
            }
        }
    }

    /**
     * 折叠所有项
     */
    protected void collapseAll() {
        if (listLayout != null) {
            for (int i = 0; i < dataList.size(); i++) {
                listLayout.collapseGroup(i);
            }
        }
    }

    /**
     * 设置所有空事件展示状态
     * @param loading 正在加载数据
     * @param failure 加载数据失败
     * @param noData 没有数据
     */
    public void setFooterState(boolean loading, boolean failure, boolean noData) {
        // Goes to the footer empty layout when it is enabled, otherwise to the list's empty view.
        listLayout.showEmptyState(loading, failure, noData);
    }

    /**
     * 设置所有空事件展示状态文本
     */
    public void setEmptyText(String text) {
        // A blank text falls back to the getEmptyTextId() string. If that id is 0 and the text is
        // blank, the displayed text is left unchanged.
        if (StringUtils.isEmpty(text) && getEmptyTextId() != 0) {
            text = getString(getEmptyTextId());
        }
        if (StringUtils.isNotEmpty(text)) {
            listLayout.setEmptyText(text);
        }
    }

    /**
     * 得到列表头部视图
     */
    protected View getHeaderView() {
        return headerView;
    }

    /**
     * 返回列表头部资源id
     */
    protected int getHeaderResId() {
        // 0 means no header is inflated.
        return 0;
    }

    /**
     * 是否开启加载更多
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * 是否开启页脚空视图
     */
    protected boolean isFooterEmptyViewEnabled() {
        // When false, empty states and empty text go to the list's empty view rather than the
        // footer.
        return false;
    }

    /**
     * 创建内容项适配器
     */
    protected abstract ExpandableAdapter<T, U> createAdapter();

    /**
     * 列表组项被击事件
     * @param groupPosition 组标题位置
     * @param group 组标题内容
     * @return 是否已经被处理
     */
    protected boolean onGroupItemClick(int groupPosition, T group) {
        return false;
    }

    /**
     * 列表子项被击事件
     * @param groupPosition 组标题位置
     * @param group 组标题内容
     * @param childPosition 子项标题位置
     * @param child 子项内容内容
     * @return 是否已经被处理
     */
    protected boolean onChildItemClick(int groupPosition, T group, int childPosition, U child) {
        return false;
    }
}
