/*
 * Shows the neighbour timeline: a zooming header with the user's avatar, name and post count above
 * a paged list of posts. The first page may come from NeighbourData's cache in shouldDelayLoad;
 * onLoadData fetches any page, pull-to-refresh reloads the default index, and load more asks for
 * the next index while pages remain and the network is up. Share, comment and like taps arrive in
 * onClick with the post held as the view's tag; likes go through NeighbourData with listener
 * objects, and a new comment returning OK bumps the local count and refetches the first page.
 * Changes to a post made elsewhere arrive as NEIGHBOUR_UPDATED events and are copied onto the
 * matching item.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.adapter.NeighbourAdapter;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.data.NeighbourData.NeighbourInfo;
import com.dorneno.community.data.NeighbourData.NeighbourItem;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.event.EventMessages.EventMessage;
import com.dorneno.community.event.EventMessages.EventType;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.ImageUtils;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.pull.zoom.ZoomListView;

import java.util.ArrayList;

/**
 * 动态
 */
public class NeighbourTimelineActivity extends RootActivity implements OnItemClickListener, ZoomListView.EventListener {

	/**
	 * Request code for CommentEditorActivity; only this code is handled in onActivityResult.
	 */
	private static final int REQUEST_COMMENT = 1;

	private TextView countText = null;
	private View headerView = null;
	private ZoomListView listView = null;
	private NeighbourAdapter adapter = null;

	/**
	 * First-page info whose totalCount feeds the count label in onDataChanged; while null the
	 * label shows 0.
	 */
	NeighbourInfo neighbourInfo = null;
	/**
	 * The post whose comment button was last tapped; onActivityResult updates it when the editor
	 * returns OK.
	 */
	private NeighbourItem selectedItem = null;
	/**
	 * Backs adapter; cleared and refilled in place so the adapter keeps the same list object.
	 */
	private final ArrayList<NeighbourItem> items = new ArrayList<NeighbourItem>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_neighbour_timeline;
	}

	@Override
	protected boolean hasDefaultLayout() {
		return false;
	}

	@Override
	protected boolean usesEventBus() {
		return true;
	}

	@Override
	public void setLoading() {
		// Besides the base flag, the list is put into its loading state once it exists.
		super.setLoading();
		if (listView != null) {
			listView.setLoadState(true, false, false);
		}
	}

	@Override
	public void clearLoading() {
		super.clearLoading();
		if (listView != null) {
			listView.setDataLoaded(true);
			listView.setPageCount(getTotalPages());
			listView.setLoadState(false, isLastPage(), !isNetworkAvailable());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_COMMENT:
				// Needs a stored selectedItem; an OK result without one is ignored.
				if (resultCode == RESULT_OK && selectedItem != null) {
					// update comment count
					selectedItem.commentCount++;
					// refresh list
					refreshList();
					// reload first page
					NeighbourData.getTimelineList(this, getDefaultIndex(), null);
				}
				break;
		}
	}

	/*******************************************************************************
	 * Event
	 ********************************************************************************/

	@Override
	public void onEvent(Object data) {
		if (data instanceof EventMessage) {
			EventMessage im = (EventMessage) data;
			// item has updated
			if (im.type == EventType.NEIGHBOUR_UPDATED) {
				// update item
				NeighbourItem target = (NeighbourItem) im.data;
				// Matches by id and copies only the like count, comment count and liked flag; the
				// loop stops at the first match, so the list refreshes once.
				for (NeighbourItem item : items) {
					if (item.id == target.id) {
						item.likeCount = target.likeCount;
						item.commentCount = target.commentCount;
						item.liked = target.liked;
						refreshList();
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Shares the post text and its share URL with the app name as title.
			case R.id.neighbour_item_layout_share:
				if (view.getTag() instanceof NeighbourItem) {
					NeighbourItem item = (NeighbourItem) view.getTag();
					Intent intent = new Intent(getActivityContext(), ShareActivity.class);
					intent.putExtra("extra.TITLE", getString(R.string.app_name));
					intent.putExtra("extra.CONTENT", item.content);
					intent.putExtra("extra.PAGE_URL", item.shareUrl);
					startActivity(intent);
				}
				break;
			case R.id.neighbour_item_layout_comment:
				if (view.getTag() instanceof NeighbourItem) {
					selectedItem = (NeighbourItem) view.getTag();
					// A post that already has comments opens the detail view in comment mode; one
					// with none goes straight to the comment editor, whose OK result updates the
					// count.
					if (selectedItem.commentCount > 0) {
						Intent intent = new Intent(getActivityContext(), NeighbourDetailActivity.class);
						intent.putExtra("extra.ITEM", selectedItem);
						intent.putExtra("extra.COMMENT", true);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivityContext(), CommentEditorActivity.class);
						intent.putExtra("extra.ITEM", selectedItem);
						startActivityForResult(intent, REQUEST_COMMENT);
					}
				}
				break;
			case R.id.neighbour_item_layout_like:
				if (view.getTag() instanceof NeighbourItem) {
					NeighbourItem item = (NeighbourItem) view.getTag();
					// Toggles the like: a liked post is unliked and an unliked one is liked.
					setLiked(item, !item.liked);
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent instanceof ListView) {
			ListView listView = (ListView) parent;
			// getDataPosition turns the list position into an items index; results outside items
			// are ignored.
			int index = MeasureHelper.getDataPosition(listView, position);
			if (index >= 0 && index < items.size()) {
				Intent intent = new Intent(getActivityContext(), NeighbourDetailActivity.class);
				intent.putExtra("extra.ITEM", items.get(index));
				startActivity(intent);
			}
		}
	}

	@Override
	public void onRefresh(ZoomListView view) {
		// Refresh reloads the first page, and is skipped while a load runs.
		if (!isLoading()) {
			setLoading();
			onLoadData(getDefaultIndex());
		}
	}

	@Override
	public void onLoadMore(ZoomListView view) {
		if (!isLoading()) {
			// Load more needs at least one item, a page left and a network connection; it asks for
			// getIndex() + 1, e.g. index 2 becomes 3.
			if (items.size() > 0 && !isLastPage() && isNetworkAvailable()) {
				setLoading();
				onLoadData(getIndex() + 1);
			}
		}
	}

	/*******************************************************************************
	 * Setup Layout
	 ********************************************************************************/

	@Override
	protected void setupViews() {
		// The action bar gets a transparent colour and then the sky background drawable.
		super.setupViews();
		// action bar
		actionBar.setBackgroundColor(Color.TRANSPARENT);
		MeasureHelper.setBackground(actionBar, R.drawable.sky_action_bar_bg);
	}

	@Override
	protected void initViews() {
		// header
		headerView = ResUtils.inflateViewById(this, R.layout.pull_header_neighbour_timeline);
		// zooming
		ImageView zoomingView = (ImageView) ResUtils.inflateViewById(this, R.layout.pull_zoom_neighbour_timeline);
		// header top color
		int topColor = ResUtils.getColor3(this, R.color.sky_black);

		// list view
		View listHeader = ResUtils.inflateViewById(this, R.layout.list_header_timeline);
		countText = (TextView) listHeader.findViewById(R.id.timeline_header_text_count);
		adapter = new NeighbourAdapter(this, items);
		adapter.setClickListener(this);
		// Posts sit under headerView with zoomingView as the stretching cover; the count label
		// lives in a separate header row added to the inner ListView.
		listView = (ZoomListView) findViewById(R.id.neighbour_timeline_scroll_content);
		((ListView) listView.getPullRootView()).setDivider(null);
		// header top color
		listView.bindActionBar(actionBar, topColor);
		listView.setEventListener(this);
		listView.setLoadMoreEnabled(true);
		listView.setHeaderView(headerView);
		listView.setZoomView(zoomingView);
		listView.setAdapter(adapter);
		listView.setEmptyHintText(R.string.empty_hint_neighbour);
		listView.setOnItemClickListener(this);
		((ListView) listView.getPullRootView()).addHeaderView(listHeader);
	}

	@Override
	protected void onDataChanged() {
		// database
		AccountDao accountDao = new AccountDao(getActivityContext());
		AccountBean account = accountDao.getBean();

		// avatar image
		ImageView avatarImage = (ImageView) headerView.findViewById(R.id.neighbour_timeline_header_image_avatar);
		// The avatar's tag records the loaded URL, so the circular image is loaded on the first
		// refresh and later refreshes skip it.
		if (avatarImage.getTag() == null) {
			int offset = ResUtils.getDimensionPixelSize(this, R.dimen.circle_image_border_size);
			ImageUtils.loadCircle(avatarImage, account.getAvatarUrl(), R.drawable.ic_avatar_default, true, offset);
			avatarImage.setTag(account.getAvatarUrl());
		}

		// nick name
		((TextView) headerView.findViewById(R.id.neighbour_timeline_header_text_username)).setText(account.getDisplayName());

		// count of timeline
		int count = neighbourInfo != null ? neighbourInfo.totalCount : 0;
		// With neighbourInfo set the format receives its totalCount, e.g. 12; before that it
		// receives 0.
		String timelineText = getString(R.string.neighbour_timeline_format, count);
		countText.setText(timelineText);
	}

	@Override
	protected boolean shouldDelayLoad() {
		// Only the default-index page is read from cache; on a hit it is stored, loaded as the
		// first page and the header redrawn before true is returned.
		NeighbourInfo neighbourInfo = NeighbourData.getCachedTimelineList(getDefaultIndex());
		if (neighbourInfo != null && neighbourInfo.hasData()) {
			this.neighbourInfo = neighbourInfo;
			this.appendItems(getDefaultIndex(), neighbourInfo.getPageCount(), neighbourInfo.listNeighbourItems);
			// refresh ui
			onDataChanged();
			// data ready
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onLoadData(int index) {
		// The loading indicator shows only on an empty list; the listener is given the requested
		// index along with this activity.
		if (items.isEmpty()) {
			showLoading();
		}
		NeighbourData.getTimelineList(this, index, new NeighbourTimelineListener(this, index));
	}

	/*******************************************************************************
	 * Logic
	 ********************************************************************************/

	private void setLiked(NeighbourItem item, boolean liked) {
		// Null items are ignored; the loading state is shown, then a like goes to addLike with
		// NeighbourTimelineItemLikeListener and an unlike to deleteLike with
		// NeighbourTimelineItemToggleListener.
		if (item != null) {
			showLoading();
			if (liked) {
				NeighbourData.addLike(getActivityContext(), item.id, new NeighbourTimelineItemLikeListener(this, item));
			} else {
				NeighbourData.deleteLike(getActivityContext(), item.id, new NeighbourTimelineItemToggleListener(this, item));
			}
		}
	}

	/**
	 * Replaces all items without touching the page index or total pages, unlike appendItems.
	 */
	protected void setItems(ArrayList<NeighbourItem> list) {
		// reset items
		items.clear();
		if (list != null) { // append new items
			items.addAll(list);
		}
		// refresh list
		refreshList();
		// listener
		clearLoading();
	}

	protected void appendItems(int index, int count, ArrayList<NeighbourItem> list) {
		// The default index starts the list over; any other index appends, e.g. page 3 after page
		// 2. Index and total pages are stored before clearLoading reports them to the list.
		if (index == getDefaultIndex()) {
			items.clear();
		}
		if (list != null) { // append
			items.addAll(list);
		}
		// set page info
		setIndex(index);
		setTotalPages(count);
		// refresh list
		refreshList();
		// listener
		clearLoading();
	}

	protected void refreshList() {
		// Does nothing until initViews has created the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
