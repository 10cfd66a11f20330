/*
 * Base activity for a paged, pull-to-refresh ListView backed by dataList, with optional swipe
 * menus and header. setupViews configures the RefreshListLayout from overridable flags and
 * installs the subclass adapter. Refresh and retry call retryLoad, load-more asks for pageIndex +
 * 1, and swiping an item to its first menu entry removes it by default. setLoading and
 * clearLoading keep the footer in step: a progress state while a page loads, then last-page,
 * failure or load-more text. Results arrive through setPageData.
 */
package com.lorravel.pull.refresh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.widget.EmptyLayout;
import com.lorravel.pull.swipe.SwipeMenu;
import com.lorravel.pull.swipe.SwipeMenuCreator;
import com.lorravel.pull.swipe.SwipeMenuListView;

import java.util.ArrayList;

/**
 * 可刷新加载列表的视图容器
 */
public abstract class RefreshListActivity<T> extends RootActivity implements
        AdapterView.OnItemClickListener, RefreshListLayout.ListEventListener,
        SwipeMenuListView.OnMenuItemClickListener {

    protected View headerView = null;// 头部视图
    /**
     * A second inflation of the header resource for the empty layout, because one view cannot be
     * attached to two parents.
     */
    protected View emptyHeaderView = null;// 空头部视图
    protected RefreshListLayout listLayout = null;// 列表布局

    /**加载数据集合*/
    public ArrayList<T> dataList = new ArrayList<T>();

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(this, "pull_activity_refresh_list");
    }

    @Override
    public void setLoading() {
        super.setLoading();
        // Puts the footer in its prepare state, with progress and loading text, if data is loaded,
        // the list has rows, pageCount is not 1 and load-more is enabled.
        listLayout.updateFooter(true, false, false);
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
        listLayout.finishRefresh();
        listLayout.setDataLoaded(true);
        // pageCount must be set before updateFooter, because a value of 1 hides the footer text.
        listLayout.setPageCount(getTotalPages());
        listLayout.updateFooter(false, isLastPage(), !isNetworkAvailable());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            // The list position is mapped through MeasureHelper.getPosition; clicks whose mapped
            // index falls outside dataList are ignored.
            int pos = MeasureHelper.getPosition((ListView) parent, position);
            if (pos >= 0 && pos < dataList.size()) {
                this.onItemClicked(pos, dataList.get(pos));
            }
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The default handles nothing. This activity receives menu clicks only when getMenuCreator
        // returns a creator.
        return false;
    }

    @Override
    public void onItemSwipe(RefreshListLayout layout, int position) {
        // Called by the layout when menu index 0 is chosen; the same mapping and bounds check as
        // item clicks apply.
        int pos = MeasureHelper.getPosition(layout.getListView(), position);
        if (pos >= 0 && pos < dataList.size()) {
            onItemDeleted(pos, dataList.get(pos));
        }
    }

    @Override
    public void onRefresh(RefreshListLayout layout) {
        retryLoad();
    }

    @Override
    public void onLoadMore(RefreshListLayout layout) {
        // Skips the request while loading, before any data, on the last page, or offline. Marking
        // loading first rejects the repeated onScroll triggers that follow.
        if (!isLoading() && hasData() && !isLastPage() && isNetworkAvailable()) {
            setLoading();
            onLoadData(pageIndex + 1);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        listLayout = (RefreshListLayout) ResUtils.findViewByName(this, "pull_refresh_list_layout");
        listLayout.setEventListener(this);
        listLayout.setRefreshEnabled(isRefreshEnabled());
        listLayout.setSwipeEnabled(isSwipeEnabled());
        listLayout.setLoadMoreEnabled(isLoadMoreEnabled());
        listLayout.getEmptyLayout().setEmptyTextId(getEmptyTextId());
        // Registers this activity as the menu listener in place of the layout set by
        // setSwipeEnabled, so those menu clicks reach onMenuItemClick rather than onItemSwipe.
        if (getMenuCreator() != null) {
            listLayout.setMenuCreator(getMenuCreator(), this);
        }
        // 设置列表适配器
        ListView listView = listLayout.getListView();
        listView.setDivider(null);
        // The adapter is not stored; notifyDataChanged finds it again through the list's adapter
        // wrappers.
        listView.setAdapter(this.createAdapter());
        listView.setOnItemClickListener(this);

        // 设置列表头部视图
        int headerResId = this.getHeaderResId();
        if (headerResId != 0) {
            this.headerView = ResUtils.inflateViewById(getActivityContext(), headerResId);
            listView.addHeaderView(headerView, null, false);

            if (hasEmptyHeader()) {
                EmptyLayout emptyLayout = listLayout.getEmptyLayout();
                if (emptyLayout != null) {
                    // The empty layout shows its own copy of the header while the list is empty.
                    this.emptyHeaderView = ResUtils.inflateViewById(getActivityContext(), headerResId);
                    emptyLayout.setHeaderView(emptyHeaderView);
                    emptyLayout.setHeaderViewVisible(true);
                }
            }
        }
    }

    /**
     * 得到数据
     */
    public ArrayList<T> getDataList() {
        return dataList;
    }

    /**
     * 得到数据集合大小
     */
    protected int getDataCount() {
        return dataList.size();
    }

    /**
     * 是否有数据
     */
    public boolean hasData() {
        return dataList.size() > 0;
    }
    
    /**
     * 清空数据
     */
    public void clearData() {
        dataList.clear();
    }

    /**
     * 是否是空数据
     */
    public boolean isEmpty() {
        return dataList.isEmpty();
    }
    
    /**
     * 设置是否支持下拉刷新
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        if (listLayout != null) {
            listLayout.setRefreshEnabled(refreshEnabled);
        }
    }

    /**
     * 设置删除提示信息
     * @param text
     */
    protected void setDeleteMenuText(String text) {
        if (listLayout != null) {
            listLayout.setDeleteMenuText(text);
        }
    }

    /**
     * 设置分页数据
     * @param index 分页加载的标识
     * @param totalPages 总共页数
     * @param pageData 数据
     */
    public void setPageData(int index, int totalPages, ArrayList<T> pageData) {
        // Same replace-or-append rule as for the default index. For example, 20 items plus a
        // 10-item later page gives 30, while a default-index page of 10 gives 10.
        if (index == getDefaultIndex()) {
            dataList.clear();
        }
        if (pageData != null) {
            dataList.addAll(pageData);
        }
        setIndex(index);
        setTotalPages(totalPages);
        notifyDataChanged(); // 通知列表数据改变
        // Runs after the notify so that the footer is computed from the new row count.
        clearLoading();
    }

    /**
     * 通知列表数据改变
     */
    public void notifyDataChanged() {
        listLayout.notifyDataChanged();
    }

    /**
     * 设置所有空事件展示状态
     * @param loading 正在加载数据
     * @param failure 加载数据失败
     * @param noData 没有数据
     */
    public void setFooterState(boolean loading, boolean failure, boolean noData) {
        listLayout.showEmptyState(loading, failure, noData);
    }

    /**
     * 设置所有空事件展示状态文本
     * @param message 
     */
    public void setEmptyMessage(String message) {
        listLayout.setEmptyText(message);
    }

    protected View getHeaderViewForState() {
        // Returns the copy visible in the empty state when the list is empty, otherwise the list
        // header. Either can be null when no header resource is set.
        if (hasEmptyHeader() && this.isEmpty()) {
            return emptyHeaderView;
        }
        return headerView;
    }

    protected int getHeaderResId() {
        return 0;
    }

    protected SwipeMenuCreator getMenuCreator() {
        return null;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean hasEmptyHeader() {
        return false;
    }

    /**
     * 列表被击事件处理
     * @param position 项索引
     * @param item 项对象
     */
    protected void onItemClicked(int position, T item) {}

    /**
     * 列表项已经删除处理
     * @param position 项索引
     * @param item 项对象
     */
    protected void onItemDeleted(int position, T item) {
        // Expects an index inside dataList; onItemSwipe checks this before calling.
        dataList.remove(position);
        this.notifyDataChanged();
    }

    protected void setBackgroundColorRes(int colorId) {
        ListView listView = listLayout.getListView();
        if (listView != null) {
            listView.setBackgroundColor(ResUtils.getColor3(this, colorId));
        }
    }

    protected abstract ArrayAdapter<T> createAdapter();
}
