/*
 * Neighbourhood feed list as a fragment that builds its own RefreshListLayout, with a
 * NeighbourAdapter over the items list. Loading starts from onShown or onViewReady. refreshData
 * shows the cached first page if there is one and schedules a network reload, posting runnables on
 * the layout so the steps run later on the UI thread. Network pages return through
 * FeedLoadListener into onPageLoaded, which merges rows, records page index and count, and calls
 * finishLoading. With no data, one placeholder item with id -1 fills the list and placeholderShown
 * is set, which changes how refreshAdapter, loadPage and the empty view behave.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorneno.community.R;
import com.dorneno.community.adapter.NeighbourAdapter;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.helper.AccountHelper;
import com.library.BaseListFragment;
import com.lorravel.frame.config.AppConstants;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.NetworkUtils;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.ToastUtils;
import com.lorravel.frame.widget.EmptyLayout;
import com.lorravel.frame.widget.LoadingDialog;
import com.lorravel.pull.refresh.RefreshListLayout;

import java.util.ArrayList;

public class NeighbourListFragment extends BaseListFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, RefreshListLayout.ListEventListener {

    /**
     * Request code for the comment editor; it is the only code onActivityResult handles.
     */
    private static final int REQUEST_COMMENT = 1;

    /**
     * Stays -1 until setListType is called; each cache read and list request passes it.
     */
    private int listType = -1;
    /**
     * Height given to a spacer header in the empty layout; 0 means no header is added.
     */
    private int headerHeight = 0;
    /**
     * Index of the last loaded page. With these starting values isLastPage is true (FIRST_PAGE ==
     * FIRST_PAGE + 1 - 1), so load-more stays off until a page reports a larger count.
     */
    private int pageIndex = AppConstants.FIRST_PAGE;
    private int pageCount = AppConstants.FIRST_PAGE + 1;
    /**
     * Set by startLoading and cleared by finishLoading; it blocks a second load-more while one is
     * running.
     */
    private boolean loadingMore = false;
    /**
     * Row whose comment button was last tapped; onActivityResult bumps its count.
     */
    private NeighbourData.NeighbourItem pendingItem = null;
    /**
     * Context set by setContext. getContext prefers it over the fragment's own.
     */
    private Context context = null;
    /**
     * Built on first showLoading and reused by later calls.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Null until createListView calls initRefreshLayout; many methods check it before use.
     */
    private RefreshListLayout refreshLayout = null;
    /**
     * Changed only in place (clear, addAll), never reassigned, so the adapter built over it keeps
     * seeing the same list.
     */
    private ArrayList<NeighbourData.NeighbourItem> items = new ArrayList<NeighbourData.NeighbourItem>();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createListView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns refreshLayout in place of the superclass's view. The footer starts in the empty
        // state with no network or error flag.
        super.onCreateView(inflater, container, savedInstanceState);
        emptyView.setEmptyTextId(R.string.empty_hint_neighbour);
        updateFooterState(true, false, false);
        return refreshLayout;
    }

    @Override
    public ListView createListView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initRefreshLayout();
        return refreshLayout.getListView();
    }

    @Override
    public Context getContext() {
        return (context != null) ? context : super.getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it does not outlive the fragment.
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_COMMENT:
                // Only a RESULT_OK return with a remembered item counts. The comment count is
                // raised locally, and the first page is fetched again with no listener attached.
                if (Activity.RESULT_OK == resultCode && pendingItem != null) {
                    pendingItem.commentCount += 1;
                    refreshAdapter();
                    NeighbourData.getList(getContext(), listType, getFirstPageIndex(), null);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onViewReady() {
        // When the guide is on, refreshData is not called here; after the delay a placeholder row
        // is drawn instead.
        if (guideEnabled) {
            // 显示引导前先填充占位数据
            placeholderShown = true;
            refreshLayout.postDelayed(new EmptyStateRunnable(this), AppConstants.DELAY_MS);
        } else {
            refreshData();
        }
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollState) {
        if (refreshLayout != null) {
            // Forwards scroll positions to the refresh layout; scrollState is not passed on.
            refreshLayout.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.neighbour_item_layout_like:
                // Each row action first needs checkIdentityAllowed to pass. The tapped item is
                // read from the view's tag, and the tap is ignored if the tag is not a
                // NeighbourItem.
                if (AccountHelper.checkIdentityAllowed(getContext(), false)) {
                    if (v.getTag() instanceof NeighbourData.NeighbourItem) {
                        NeighbourData.NeighbourItem item = (NeighbourData.NeighbourItem) v.getTag();
                        // Asks for the opposite of the item's current liked state.
                        toggleLike(item, !item.liked);
                    }
                }
                break;
            case R.id.neighbour_item_layout_share:
                if (AccountHelper.checkIdentityAllowed(getContext(), false)) {
                    if (v.getTag() instanceof NeighbourData.NeighbourItem) {
                        final NeighbourData.NeighbourItem item = (NeighbourData.NeighbourItem) v.getTag();
                        final Intent intent = new Intent(getContext(), ShareActivity.class);
                        intent.putExtra("extra.TITLE", getString(R.string.app_name));
                        intent.putExtra("extra.CONTENT", item.content);
                        intent.putExtra("extra.PAGE_URL", item.shareUrl);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.neighbour_item_layout_comment:
                if (AccountHelper.checkIdentityAllowed(getContext(), false)) {
                    if (v.getTag() instanceof NeighbourData.NeighbourItem) {
                        pendingItem = (NeighbourData.NeighbourItem) v.getTag();
                        // An item that already has comments opens the detail screen at its
                        // comments, with no result. An item with none opens the editor for a
                        // result, so onActivityResult can bump the count.
                        if (pendingItem.commentCount > 0) {
                            final Intent intent = new Intent(getContext(), NeighbourDetailActivity.class);
                            intent.putExtra("extra.ITEM", pendingItem);
                            intent.putExtra("extra.COMMENT", true);
                            startActivity(intent);
                        } else {
                            final Intent intent = new Intent(getContext(), CommentEditorActivity.class);
                            intent.putExtra("extra.ITEM", pendingItem);
                            startActivityForResult(intent, REQUEST_COMMENT);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            // MeasureHelper adjusts the position before it indexes items; negative or too-large
            // results open nothing.
            final int pos = MeasureHelper.getAdjustedPosition((ListView) parent, position);
            if (pos >= 0 && pos < items.size()) {
                final Intent intent = new Intent(getContext(), NeighbourDetailActivity.class);
                intent.putExtra("extra.ITEM", items.get(pos));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemSwipe(RefreshListLayout layout, int position) {
    }

    @Override
    public void onLoadMore(RefreshListLayout layout) {
        // Load-more runs only when no load is running, rows exist (the placeholder counts), the
        // last page is not reached and the network is up. For example, pageIndex 1 with pageCount
        // 3 is not last (1 != 2), so page 2 is requested.
        if (!isLoadingMore() && hasItems() && !isLastPage() && isNetworkAvailable()) {
            startLoading();
            loadPage(pageIndex + 1);
        }
    }

    @Override
    public void onRetry(EmptyLayout layout) {
        // Retry and refresh both reload the first page, and that page clears the existing rows
        // when it arrives.
        loadFirstPage();
    }

    @Override
    public void onRefresh(RefreshListLayout layout) {
        loadFirstPage();
    }

    /**
     * Set this before the view is created if the layout and adapter should use this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Set this before the first load; requests made earlier send -1.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void loadFirstPage() {
        loadPage(AppConstants.FIRST_PAGE);
    }

    public void updateItem(NeighbourData.NeighbourItem item) {
        // Copies counts and the liked flag onto the first row with the same id. The adapter
        // refreshes only when a row matches.
        for (NeighbourData.NeighbourItem i : this.items) {
            if (i.id == item.id) {
                i.likeCount = item.likeCount;
                i.commentCount = item.commentCount;
                i.liked = item.liked;
                refreshAdapter();
                break;
            }
        }
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        // Applied at once if the layout exists; otherwise initRefreshLayout applies it later.
        applyHeaderHeight();
    }

    public void applyHeaderHeight() {
        // Does nothing for a height of zero or less, or before the layout exists. A plain View
        // becomes the header on the first call and is reused after that.
        if (refreshLayout != null && headerHeight > 0) {
            EmptyLayout layout = refreshLayout.getEmptyLayout();
            View view = layout.getHeaderView();
            if (view == null) {
                view = new View(getContext());
                layout.setHeaderView(view);
                layout.setHeaderViewVisible(true);
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // If the header has no layout params yet, the height is not applied.
            if (lp != null) {
                lp.height = headerHeight;
                view.setLayoutParams(lp);
            }
        }
    }

    public void refreshData() {
        // On a cache hit the first page is drawn now and a network reload is posted after
        // DELAY_MS. On a miss the first page is requested at once. The cache read is always for
        // the first page, whatever pageIndex holds.
        if (loadFromCache(pageIndex)) {
            scheduleLoad(true);
        } else {
            scheduleLoad(false);
        }
    }

    @Override
    public void onShown() {
        // Guarded by loadStarted, so repeated calls do nothing while it stays true. The dialog
        // appears at once and refreshData runs after DELAY_MS.
        if (!loadStarted) {
            loadStarted = true;
            showLoading();
            refreshLayout.postDelayed(new RefreshDataRunnable(this), AppConstants.DELAY_MS);
        }
    }

    /**
     * true posts LoadFirstPageRunnable after DELAY_MS; false requests the first page within this
     * call.
     */
    private void scheduleLoad(boolean delayed) {
        if (delayed) {
            refreshLayout.postDelayed(new LoadFirstPageRunnable(this), AppConstants.DELAY_MS);
        } else {
            loadPage(AppConstants.FIRST_PAGE);
        }
    }

    private void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private void setPageCount2(int pageCount) {
        // Counts below 1 are raised to 1; for example, a reported 0 stores 1.
        this.pageCount = Math.max(1, pageCount);
    }

    private int getPageCount() {
        return Math.max(1, pageCount);
    }

    final int getFirstPageIndex() {
        return AppConstants.FIRST_PAGE;
    }

    private boolean isLastPage() {
        // Compares the index with pageCount - 1; for example, index 2 with count 3 is the last
        // page.
        return (pageIndex == pageCount - 1);
    }

    private boolean isLoadingMore() {
        return loadingMore;
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // Built once on first use; every later call shows the same dialog again.
            loadingDialog = LoadingDialog.createAndShow(getContext(),
                    ResUtils.getString(getContext(), "sky_loading_data"),
                    false);
        }
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    void showToast(String message) {
        ToastUtils.show(getContext(), message);
    }

    final boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    private boolean hasRefreshLayout() {
        return refreshLayout != null;
    }

    private void startLoading() {
        // Sets the flag and puts the footer into its loading state before the request is sent.
        loadingMore = true;
        if (refreshLayout != null) {
            refreshLayout.updateFooter(true, false, false);
        }
    }

    final void finishLoading() {
        // Reached after every page outcome, failures included, so loadingMore does not stay set.
        // The footer's last-page and no-network state is computed from the page fields just
        // recorded.
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.setDataLoaded(true);
            refreshLayout.setPageCount(getPageCount());
            refreshLayout.updateFooter(false, isLastPage(), !isNetworkAvailable());
        }
    }

    private void initRefreshLayout() {
        if (refreshLayout == null) {
            // Built only once. applyHeaderHeight is called here because setHeaderHeight may have
            // run before the layout existed.
            refreshLayout = new RefreshListLayout(getContext());
            refreshLayout.setEventListener(this);
            refreshLayout.setRefreshEnabled(false);
            refreshLayout.setLoadMoreEnabled(true);
            refreshLayout.getEmptyLayout().setEmptyTextId(R.string.empty_hint_neighbour);
            applyHeaderHeight();

            // The adapter is built over the items list and sends row button clicks to onClick.
            NeighbourAdapter adapter = new NeighbourAdapter(getContext(), getItems());
            adapter.setClickListener(this);
            ListView list = refreshLayout.getListView();
            list.setDivider(null);
            list.setAdapter(adapter);
            list.setOnItemClickListener(this);
        }
    }

    private ArrayList<NeighbourData.NeighbourItem> getItems() {
        return items;
    }

    private boolean hasItems() {
        return items.size() > 0;
    }

    final boolean isItemsEmpty() {
        return items.isEmpty();
    }

    void onPageLoaded(int pageIndex, int pageCount, ArrayList<NeighbourData.NeighbourItem> items) {
        // The first page index replaces the rows and any other page appends to them. A null list
        // adds nothing, but a first page still clears.
        if (pageIndex == getFirstPageIndex()) {
            this.items.clear();
        }
        if (items != null) {
            this.items.addAll(items);
        }

        // Index and count are stored before finishLoading, so the footer uses the new last-page
        // state.
        setPageIndex(pageIndex);
        setPageCount2(pageCount);

        refreshAdapter();
        finishLoading();
    }

    final void refreshAdapter() {
        // The adapter is notified first. While a placeholder is shown, onDataChanged is posted to
        // run later; otherwise it runs now.
        if (refreshLayout != null) {
            refreshLayout.notifyDataChanged();
        }

        if (placeholderShown) {
            refreshLayout.getListView().post(new LoadFromCacheRunnable(this));
        } else {
            onDataChanged();
        }
    }

    /**
     * The refresh layout gets emptyVisible, but emptyView is driven by placeholderShown.
     */
    void updateFooterState(boolean emptyVisible, boolean networkUnavailable, boolean listError) {
        if (refreshLayout != null) {
            refreshLayout.showEmptyState(emptyVisible, networkUnavailable, listError);
        }
        emptyView.updateState(placeholderShown, networkUnavailable, listError);
    }

    private boolean loadFromCache(int pageIndex) {
        // Reads only the cached first page. A hit shows it and a miss fills the placeholder row.
        // Either way the adapter refresh is posted and the dialog hidden. The result is true only
        // on a hit, which makes refreshData post a delayed network reload; it is false with no
        // layout.
        boolean needRefresh = false;
        if (hasRefreshLayout()) {
            final NeighbourData.NeighbourInfo result = NeighbourData.getCachedList(listType, getFirstPageIndex());
            final boolean loaded = (result != null && result.hasItems());
            if (loaded) {
                placeholderShown = false;
                onPageLoaded(getFirstPageIndex(), result.getPageCount(), result.listNeighbourItems);
                updateFooterState(false, false, false);
            } else {
                placeholderShown = true;
                fillEmptyItem();
                updateFooterState(false, false, false);
            }

            refreshLayout.post(new RefreshAdapterRunnable(this));

            hideLoading();
            needRefresh = !placeholderShown;
        }

        return needRefresh;
    }

    final void loadPage(int pageIndex) {
        if (hasRefreshLayout()) {
            // The dialog is shown only when no real rows are visible, meaning an empty list or
            // just the placeholder.
            if (isItemsEmpty() || placeholderShown) {
                showLoading();
            }
            // The listener keeps pageIndex so the reply is merged as that page.
            NeighbourData.getList(getContext(), listType, pageIndex, new FeedLoadListener(this, pageIndex));
        }
    }

    final void fillEmptyItem() {
        // The placeholder has id -1 and is loaded as page 0 with count 1, so isLastPage becomes
        // true (0 == 1 - 1) and load-more stays off behind it.
        NeighbourData.NeighbourItem item = new NeighbourData.NeighbourItem();
        item.id = -1;

        ArrayList<NeighbourData.NeighbourItem> items = new ArrayList<NeighbourData.NeighbourItem>();
        items.add(item);

        onPageLoaded(0, 1, items);
    }

    private void toggleLike(NeighbourData.NeighbourItem item, boolean like) {
        // A null item is ignored. The dialog stays up until the request's listener hides it;
        // adding a like goes through FeedAddLikeListener.
        if (item != null) {
            showLoading();
            if (like) {
                NeighbourData.addLike(getContext(), item.id, new FeedAddLikeListener(this, item));
            } else {
                NeighbourData.deleteLike(getContext(), item.id, new NeighbourListLikeListener(this, item));
            }
        }
    }
}
