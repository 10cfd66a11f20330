/*
 * A RelativeLayout that inflates a PtrFrameLayoutEx around a SwipeMenuListView, with an empty
 * layout and a footer containing a clickable area, progress bar and status text. It is the frame's
 * refresh handler, the list's scroll listener, the empty layout's retry listener and, by default,
 * the swipe menu's click listener. It turns pulls and retries into onRefresh, and footer clicks or
 * scrolling near the end into onLoadMore. Choosing menu entry STATE_NORMAL on an item becomes
 * onItemSwipe. Activities set dataLoaded and pageCount before calling updateFooter, which uses
 * them to choose the footer state.
 */
package com.lorravel.pull.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.widget.EmptyLayout;
import com.lorravel.pull.swipe.SwipeMenu;
import com.lorravel.pull.swipe.SwipeMenuAdapter;
import com.lorravel.pull.swipe.SwipeMenuCreator;
import com.lorravel.pull.swipe.SwipeMenuListView;

/**
 * 可下拉刷新的列表视图布局
 */
public class RefreshListLayout extends RelativeLayout implements View.OnClickListener,
		AbsListView.OnScrollListener, EmptyLayout.OnRetryListener, RefreshHandler,
		SwipeMenuListView.OnMenuItemClickListener {
	
	/**
	 * Compared against the menu item index in onMenuItemClick; only the entry at index 0 reports
	 * onItemSwipe.
	 */
	public static final int STATE_NORMAL = 0;
	
	/**
	 * A value of 1 hides the footer text because there is nothing more to load; the default of 0
	 * does not.
	 */
	private int pageCount = 0;// 列表加载数据的页数
	
	/**是否已经加载过数据*/ 
	private boolean dataLoaded = false; 
	
	private boolean refreshEnabled = true;// 刷新控件是否可用
	private boolean loadMoreEnabled = true;// 加载更多控件是否可用

	String deleteMenuText = null;// 删除提示文本信息

	private TextView footerText = null;// 列表页脚文本视图
	private EmptyLayout emptyLayout = null;// 列表空视图布局
	private LinearLayout footerClickArea = null;// 可点击页脚区域
	private LinearLayout footerView = null;// 页脚视图
	private ProgressBar footerProgress = null;// 页脚进度条
	private SwipeMenuListView listView = null;// 列表视图
	private PtrFrameLayoutEx ptrFrame = null;// 下拉刷新组件
	/**
	 * The layout holds the list's own scroll listener, so an outside listener is chained through
	 * here and is called before the load-more check.
	 */
	private AbsListView.OnScrollListener scrollListener = null;// 列表滚动监听器
	private ListEventListener eventListener = null;// 列表事件监听器
	/**
	 * Default creator, installed only by setSwipeEnabled(true); setMenuCreator replaces it.
	 */
	private SwipeMenuCreator menuCreator = new RefreshListSwipeMenuCreator(this);

	public interface ListEventListener {

		/**上拉加载事件触发*/
		public void onLoadMore(RefreshListLayout layout);
		
		/**列表项滑动菜单点击事件触发*/
		public void onItemSwipe(RefreshListLayout layout, int position);
		
		/**下拉刷新事件触发*/
		public void onRefresh(RefreshListLayout layout);		
	}

	public RefreshListLayout(Context context) {
		this(context, null);
	}

	public RefreshListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Views are not inflated in the layout editor preview, so the view fields stay null there.
		if (!isInEditMode()) {
			initViews();
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		if (refreshEnabled) {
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
	public void onClick(View view) {
		// A tap on the footer area triggers load-more directly, as a manual alternative to
		// scrolling.
		if (view == footerClickArea && eventListener != null) {
			eventListener.onLoadMore(this);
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
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		// 加载更多
		if (loadMoreEnabled) {
			// Checked on every scroll callback. With 10 rows and the footer, the count is 11. With
			// the footer text visible the threshold is 9, so load-more fires as soon as the last
			// data row shows; with it hidden the threshold is 10, so the footer row itself must
			// show.
			int position = view.getCount() - 1;
			if (footerText.getVisibility() == View.VISIBLE) {
				position -= 1;
			}
			// Fires repeatedly while the condition holds; the receiver must ignore duplicates, as
			// the activity does through isLoading.
			if (view.getLastVisiblePosition() >= position) {
				if (eventListener != null) {
					eventListener.onLoadMore(this);
				}
			}
		}
	}
	
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (eventListener != null && index == STATE_NORMAL) {
			eventListener.onItemSwipe(this, position);
		}
		return false;
	}

	public void setEventListener(ListEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		if (swipeEnabled) {
			// Enabling installs the current creator with this layout as the menu listener.
			listView.setMenuCreator(menuCreator);
			listView.setOnMenuItemClickListener(this);
		} else {
			listView.setMenuCreator(null);
		}
	}

	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
		// Redraws the footer in its idle state; before data is loaded this only hides it.
		this.updateFooter(false, false, false);// 更新页脚视图
	}
	
	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}
	
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	public void setDeleteMenuText(String deleteMenuText) {
		this.deleteMenuText = deleteMenuText;
	}

	/**
	 * 设置列表适配器。
	 * @param adapter 列表适配器
	 */
	public void setAdapter(ArrayAdapter<?> adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * 设置列表项滑动菜单创建器。
	 * @param menuCreator 列表滑动菜单创建器
	 * @param listener 滑动菜单监听器
	 */
	public void setMenuCreator(SwipeMenuCreator menuCreator, SwipeMenuListView.OnMenuItemClickListener listener) {
		this.menuCreator = menuCreator;
		// Replaces both the creator and the listener, so this layout's onMenuItemClick no longer
		// receives menu clicks.
		listView.setMenuCreator(this.menuCreator);
		listView.setOnMenuItemClickListener(listener);
	}

	/**
	 * 通知列表视图数据改变。
	 */
	public void notifyDataChanged() {
		ListAdapter wrappedAdapter = listView.getAdapter();

		// Unwraps the header/footer wrapper and then the swipe-menu wrapper; only an ArrayAdapter
		// found underneath is notified.
		if (wrappedAdapter instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter wrapped = (HeaderViewListAdapter) wrappedAdapter;
			wrappedAdapter = wrapped.getWrappedAdapter();
		}

		if (wrappedAdapter instanceof SwipeMenuAdapter) {
			SwipeMenuAdapter wrapped = (SwipeMenuAdapter) wrappedAdapter;
			wrappedAdapter = wrapped.getWrappedAdapter();
		}

		if (wrappedAdapter instanceof ArrayAdapter) {
			((ArrayAdapter<?>) wrappedAdapter).notifyDataSetChanged();
		}
	}

	/**
	 * 完成下拉刷新操作
	 */
	public void finishRefresh() {
		ptrFrame.refreshComplete();
	}

	/**
	 * 更新列表脚部视图
	 * @param prepare 是否在准备加载数据
	 * @param finished 是否已经把所有数据加载完毕
	 * @param fail 是否已经请求失败
	 */
	public void updateFooter(boolean prepare, boolean finished, boolean fail) {
		boolean listEmpty = true;
		int headerCount = listView.getHeaderViewsCount();
		int footerCount = listView.getFooterViewsCount();
		int listCount = listView.getCount();
		// Rows exclude header and footer views, so a list holding only its footer counts as empty.
		listEmpty = listCount - headerCount - footerCount > 0 ? false : true;
		
		// Progress is hidden first and is shown again only in the prepare branch below.
		footerProgress.setVisibility(View.GONE); // 隐藏加载进度
		if (dataLoaded) {
			if (!listEmpty) {
				// A single-page result hides the text even with load-more enabled.
				if (pageCount == 1) {
					footerText.setVisibility(View.GONE);
				} else if (loadMoreEnabled) {
					footerText.setVisibility(View.VISIBLE);
					// Precedence is finished, then fail, then prepare, then the idle load-more
					// text. For example, a loaded list on page 2 of 3 during setLoading shows
					// progress with the loading text.
					if (finished) {
						footerText.setText(ResUtils.getString(getContext(), "sky_load_full_data"));
					} else if (fail) {
						footerText.setText(ResUtils.getString(getContext(), "sky_loading_failed"));
					} else if (prepare) {
						footerProgress.setVisibility(View.VISIBLE); // 显示加载进度
						footerText.setText(ResUtils
								.getString(getContext(), "sky_loading_more_data"));
					} else {
						footerText.setText(ResUtils.getString(getContext(), "sky_load_more_data"));
					}
				} else {
					footerText.setVisibility(View.GONE);
				}
			} else {
				footerText.setVisibility(View.GONE);
			}
		} else {
			footerText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置所有空事件展示状态
	 * @param loading 正在加载数据
	 * @param failure 加载数据失败
	 * @param noData 没有数据
	 */
	public void showEmptyState(boolean loading, boolean failure, boolean noData) {
		this.emptyLayout.showState(loading, failure, noData);
	}

	public void setEmptyText(String message) {
		this.emptyLayout.setEmptyText(message);
	}
	
	public ListView getListView() {
		return listView;
	}
	
	public EmptyLayout getEmptyLayout() {
		return emptyLayout;
	}
	
	public PtrFrameLayoutEx getPtrFrameLayout() {
		return ptrFrame;
	}

	private void initViews() {
		LayoutParams params = null;

		// 列表视图布局
		View listViewLayout = ResUtils.inflateViewByName(this.getContext(), "ptr_refresh_list_layout");
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(listViewLayout, params);

		// 列表空视图布局
		this.emptyLayout = (EmptyLayout) ResUtils.findViewByName(listViewLayout, "pull_refresh_empty_layout");
		this.emptyLayout.setEventListener(this);

		// 列表页脚视图容器
		this.footerView = (LinearLayout) ResUtils.inflateViewByName(this.getContext(), "sky_list_footer_load");

		// 列表页脚视图文本
		this.footerClickArea = (LinearLayout) ResUtils.findViewByName(footerView, "sky_footer_layout_load");
		// Footer clicks go to onClick, which asks the listener to load more.
		this.footerClickArea.setOnClickListener(this);
		this.footerProgress = (ProgressBar) ResUtils.findViewByName(footerView, "sky_footer_progress_loading");
		this.footerText = (TextView) ResUtils.findViewByName(footerView, "sky_footer_text_load");

		// 列表视图
		this.listView = (SwipeMenuListView) ResUtils.findViewByName(listViewLayout, "pull_refresh_list_view");
		this.listView.setOnScrollListener(this);
		// While the adapter is empty the list shows emptyLayout instead of rows, and its retry
		// comes back through onRetry.
		this.listView.setEmptyView(this.emptyLayout);
		this.listView.addFooterView(footerView);
		this.listView.setSwipeDirection(1);

		// 下拉刷新组件
		this.ptrFrame = (PtrFrameLayoutEx) ResUtils.findViewByName(listViewLayout, "pull_refresh_frame_layout");
		this.ptrFrame.setPtrHandler(this);
	}
}
