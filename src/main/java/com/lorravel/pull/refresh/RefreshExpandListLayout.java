/*
 * A RelativeLayout that inflates a PtrFrameLayoutEx around an ExpandableListView, with a list
 * empty view and a footer holding a status text and its own EmptyLayout. It acts as the frame's
 * refresh handler, the list's scroll listener and the retry listener of both empty layouts. Pulls
 * and retries are forwarded to eventListener as onRefresh, and a scroll that comes to rest at the
 * last row is forwarded as onLoadMore. updateFooter chooses what the footer shows from dataLoaded,
 * the row count and the enabled flags. showEmptyState and setEmptyText go to the footer or the
 * list empty layout depending on footerEmptyViewEnabled.
 */
package com.lorravel.pull.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravel.frame.adapter.ExpandableAdapter;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.widget.EmptyLayout;

/**
 * 可下拉刷新的ExpandableListView布局
 */
public class RefreshExpandListLayout extends RelativeLayout implements AbsListView.OnScrollListener,
		EmptyLayout.OnRetryListener, RefreshHandler {
	
	/**是否已经加载过数据*/ 
	private boolean dataLoaded = false; 
	
	private boolean refreshEnabled = true;// 刷新控件是否可用
	private boolean loadMoreEnabled = true;// 加载更多控件是否可用
	/**
	 * Selects which EmptyLayout receives showEmptyState and setEmptyText, and whether updateFooter
	 * toggles the footer empty view.
	 */
	private boolean footerEmptyViewEnabled = false;// 是否开启页脚空视图

	private TextView footerText = null;// 列表页脚文本视图
	private EmptyLayout listEmptyLayout = null;// 列表空视图布局
	private EmptyLayout footerEmptyLayout = null;// 页脚空视图布局
	private LinearLayout footerLayout = null;// 页脚布局容器
	private ExpandableListView listView = null;// 列表视图
	private PtrFrameLayoutEx ptrFrame = null;// 下拉刷新组件
	private ExpandListEventListener eventListener = null;// 列表事件监听器

	public interface ExpandListEventListener {

		/**下拉刷新事件触发*/
		public void onRefresh(RefreshExpandListLayout layout);

		/**上拉加载事件触发*/
		public void onLoadMore(RefreshExpandListLayout layout);
		
	}

	public RefreshExpandListLayout(Context context) {
		this(context, null);
	}

	public RefreshExpandListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		if (refreshEnabled) {
			// With refresh enabled, a pull starts only when DefaultRefreshChecker reports the
			// content at its top.
			return DefaultRefreshChecker.isAtTop(frame, content, header);
		}
		return false;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (eventListener != null) {
			eventListener.onRefresh(this);
		}
	}

	@Override
	public void onRetry(EmptyLayout layout) {
		if (eventListener != null) {
			eventListener.onRefresh(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 加载更多
		if (loadMoreEnabled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (eventListener != null) {
					eventListener.onLoadMore(this);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}

	public void setEventListener(ExpandListEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		// With dataLoaded false this just hides the footer. Otherwise it redraws the footer with
		// finished and fail both false, replacing any last-page or failure text until the next
		// updateFooter.
		this.updateFooter(false, false);// 更新页脚视图
	}

	public void setFooterEmptyViewEnabled(boolean enabled) {
		footerEmptyViewEnabled = enabled;
	}
	
	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}

	/**
	 * 完成下拉刷新操作
	 */
	public void refreshComplete() {
		ptrFrame.refreshComplete();
	}

	/**
	 * 展开列表项
	 * @param groupPosition 列表指定组索引
	 */
	public void expandGroup(int groupPosition) {
		this.listView.expandGroup(groupPosition);
	}

	/**
	 * 折叠列表项
	 * @param groupPosition 列表指定组索引
	 */
	public void collapseGroup(int groupPosition) {
		this.listView.collapseGroup(groupPosition);
	}

	/**
	 * 设置可扩展的列表适配器。
	 * @param adapter 扩展列表适配器
	 */
	public void setAdapter(ExpandableAdapter<?, ?> adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * 通知列表视图数据改变。
	 */
	public void notifyDataChanged() {
		ListAdapter wrappedAdapter = this.listView.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter when headers or footers exist;
		// that wrapper is not a BaseAdapter, so it is unwrapped one level and its inner adapter is
		// cast to BaseAdapter.
		if (wrappedAdapter instanceof BaseAdapter) {
			((BaseAdapter) wrappedAdapter).notifyDataSetChanged();

		} else if (wrappedAdapter instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter wrapped = (HeaderViewListAdapter) wrappedAdapter;
			wrappedAdapter = wrapped.getWrappedAdapter();
			if (wrappedAdapter != null) {
				((BaseAdapter) wrappedAdapter).notifyDataSetChanged();
			}
		}
	}

	/**
	 * 更新列表项脚部试图
	 * @param finished 是否已经把所有数据加载完毕
	 * @param fail 是否已经请求失败
	 */
	public void updateFooter(boolean finished, boolean fail) {
		boolean listEmpty = true;
		int headerCount = this.listView.getHeaderViewsCount();
		int footerCount = this.listView.getFooterViewsCount();
		int listCount = this.listView.getCount();
		// Rows exclude header and footer views. With 1 footer and 3 collapsed groups the count is
		// 4, giving 3 rows, so the list is not empty.
		listEmpty = listCount - headerCount - footerCount > 0 ? false : true;
		
		// Before the first setDataLoaded(true), both the footer text and the footer empty view
		// stay hidden.
		if (dataLoaded) {
			if (!listEmpty) {
				if (footerEmptyViewEnabled) {
					footerEmptyLayout.setVisibility(View.GONE);// 隐藏页脚空视图
				}
				if (loadMoreEnabled) {
					footerText.setVisibility(View.VISIBLE);
					// Text precedence is finished, then fail, then the loading-more text.
					if (finished) {
						footerText
								.setText(ResUtils.getString(getContext(), "sky_load_full_data"));
					} else if (fail) {
						footerText.setText(ResUtils.getString(getContext(), "sky_loading_failed"));
					} else {
						footerText.setText(ResUtils.getString(getContext(), "sky_loading_more_data"));
					}
				} else {
					footerText.setVisibility(View.GONE);
				}
			} else {
				// An empty loaded list hides the footer text and shows the footer empty view when
				// that option is on.
				footerText.setVisibility(View.GONE);
				if (footerEmptyViewEnabled) {
					footerEmptyLayout.setVisibility(View.VISIBLE);// 显示页脚空视图
				}
			}
		} else {
			footerText.setVisibility(View.GONE);
			if (footerEmptyViewEnabled) {
				footerEmptyLayout.setVisibility(View.GONE);// 隐藏页脚空视图
			}
		}
	}
	
	/**
	 * 改变所有空事件展示状态
	 * @param loadingEnabled 正在加载数据展示状态
	 * @param errorEnabled 加载数据失败展示状态
	 * @param dataEmptyEnabled 没有数据展示状态
	 */
	public void showEmptyState(boolean loadingEnabled, boolean errorEnabled, boolean dataEmptyEnabled) {
		if (footerEmptyViewEnabled) {
			this.footerEmptyLayout.showState(loadingEnabled, errorEnabled, dataEmptyEnabled);
		} else {
			this.listEmptyLayout.showState(loadingEnabled, errorEnabled, dataEmptyEnabled);
		}
	}

	public void setEmptyText(String message) {
		if (footerEmptyViewEnabled) {
			this.footerEmptyLayout.setEmptyText(message);
		} else {
			this.listEmptyLayout.setEmptyText(message);
		}
	}
	
	public ExpandableListView getListView() {
		return listView;
	}

	public EmptyLayout getListEmptyLayout() {
		return listEmptyLayout;
	}
	
	public void setListEmptyTextId(int emptyTextId) {
		this.listEmptyLayout.setEmptyTextId(emptyTextId);
	}
	
	public EmptyLayout getFooterEmptyLayout() {
		return footerEmptyLayout;
	}
	
	public void setFooterEmptyTextId(int emptyTextId) {
		this.footerEmptyLayout.setEmptyTextId(emptyTextId);
	}
	
	public PtrFrameLayoutEx getPtrFrameLayout() {
		return ptrFrame;
	}

	private void initViews() {
		LayoutParams params = null;

		// 列表视图布局
		View listViewLayout = ResUtils.inflateViewByName(this.getContext(), "ptr_refresh_expand_list_layout");
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(listViewLayout, params);

		// 列表空视图布局
		this.listEmptyLayout = (EmptyLayout) ResUtils.findViewByName(listViewLayout, "pull_refresh_empty_layout");
		// Retry on this layout is handled the same as a pull.
		this.listEmptyLayout.setEventListener(this);

		// 列表页脚视图容器
		this.footerLayout = (LinearLayout) ResUtils.inflateViewByName(this.getContext(), "sky_list_footer_load");

		// 列表页脚文本视图
		this.footerText = (TextView) ResUtils.findViewByName(footerLayout, "sky_footer_text_load");
		
		// 页脚空视图布局
		this.footerEmptyLayout = (EmptyLayout) ResUtils.findViewByName(footerLayout, "sky_footer_empty_layout");
		// Retry on the footer empty layout also maps to onRefresh.
		this.footerEmptyLayout.setEventListener(this);
		
		// 列表视图
		this.listView = (ExpandableListView) ResUtils.findViewByName(listViewLayout, "pull_refresh_expand_list_view");
		this.listView.setOnScrollListener(this);
		// The list view shows listEmptyLayout in place of its rows while the adapter is empty.
		this.listView.setEmptyView(this.listEmptyLayout);
		// The footer is a list footer view, so it scrolls with the rows and is included in
		// getCount.
		this.listView.addFooterView(footerLayout);

		// 下拉刷新组件
		this.ptrFrame = (PtrFrameLayoutEx) ResUtils.findViewByName(listViewLayout, "pull_refresh_frame_layout");
		this.ptrFrame.setPtrHandler(this);
	}
}
