/*
 * Shows the user's walking stats: a zooming cover image, an optional event icon, today's and total
 * step counts, and a ranking list. shouldDelayLoad applies cached sport info and ranks from
 * SportData, then onLoadData requests fresh info and ranks through separate listener objects.
 * onDataChanged rebuilds the header from the stored account and sport beans, using the local
 * StepCounter for counts only when no remote info is held and the network is down. Pedometer
 * events keep it current: a sync is posted on ready when a step sensor exists, an update event
 * triggers a reload and redraw, and a save is posted on destroy. The right action picks a gallery
 * image that is scaled, compressed, saved and uploaded as the new cover.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.adapter.SportRankAdapter;
import com.dorneno.community.data.SportData;
import com.dorneno.community.data.SportData.RankInfo;
import com.dorneno.community.data.SportData.RankItem;
import com.dorneno.community.data.SportData.SportInfo;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.SportDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.db.bean.SportBean;
import com.dorneno.community.event.EventMessages.EventType;
import com.dorneno.community.api.ApiEndpoints;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.BitmapUtils;
import com.lorravel.frame.util.ImageUtils;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.pedometer.SensorChecks;
import com.lorravel.pedometer.StepCounter;
import com.lorravel.pull.zoom.ZoomListView;

import java.io.File;
import java.util.ArrayList;

/**
 * 走动
 */
public class NeighbourSportActivity extends RootActivity {

	/**
	 * Request code for the gallery pick; only this code is handled in onActivityResult.
	 */
	private static final int REQUEST_GALLERY = 1;

	private View headerView = null;
	private ImageView coverImage = null;
	private ImageView eventImage = null;

	private ZoomListView listView = null;
	private SportRankAdapter rankAdapter = null;

	/**
	 * Remote step info, set from cache in shouldDelayLoad; while it is null and the device is
	 * offline, onDataChanged falls back to stepCounter.
	 */
	SportInfo sportInfo = null;
	/**
	 * Backs rankAdapter; cleared and refilled in place so the adapter keeps the same list object.
	 */
	private final ArrayList<RankItem> rankItems = new ArrayList<RankItem>();

	/**
	 * Set in onPreCreate through ensureHandler; onDataChanged reads it for offline counts, so it
	 * has to be set before that path runs.
	 */
	StepCounter stepCounter = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_neighbour_sport;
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
	protected void onPreCreate() {
		// step counter
		ensureHandler();
	}

	@Override
	protected void onReady() {
		// Sync is requested only on devices that report a step sensor.
		if (SensorChecks.hasStepSensor(this)) {
			postEvent(EventType.PEDOMETER_SYNC);
		}
	}

	@Override
	protected void onDestroy() {
		// Pedometer data is saved on every destroy, whether or not a sync was posted.
		super.onDestroy();
		// save sync data
		postEvent(EventType.PEDOMETER_SAVE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_GALLERY:
				// Only a successful pick is handled; the chosen file path from extra.PATH is
				// processed into a new cover.
				if (resultCode == RESULT_OK) {
					String path = data.getStringExtra("extra.PATH");
					createLoadingDialog(path);
				}
				break;
		}
	}

	/*******************************************************************************
	 * Event
	 ********************************************************************************/

	@Override
	public void clearLoading() {
		super.clearLoading();
		// The list may not exist yet, so the loaded flag, page count, last-page flag and offline
		// state are pushed only once it has been built.
		if (listView != null) {
			listView.setDataLoaded(true);
			listView.setPageCount(getTotalPages());
			listView.setLoadState(false, isLastPage(), !isNetworkAvailable());
		}
	}

	@Override
	public void onAction(int action, Object data) {
		switch (action) {
			// Action 7 opens the gallery for a new cover; every other action goes to the base
			// handler.
			case 7:
				openActivityForResult(GalleryActionActivity.class, REQUEST_GALLERY);
				break;
			default:
				super.onAction(action, data);
				break;
		}
	}

	@Override
	public void onEvent(Object data) {
		// Only PEDOMETER_UPDATED is handled: data is reloaded and the header is redrawn at once
		// from what is currently held.
		if (data == EventType.PEDOMETER_UPDATED) {
			retryLoad();
			// refresh ui
			onDataChanged();
		}
	}

	@Override
	public void onClick(View view) {
		// The icon is visible only when onDataChanged found a page URL; the URL is rechecked
		// against a freshly read bean before the detail page opens.
		if (view == eventImage) {
			SportDao dao = new SportDao(getActivityContext());
			SportBean bean = dao.getBean();
			if (StringUtils.isNotEmpty(bean.getPageUrl())) {
				Intent intent = new Intent(getActivityContext(), EventDetailActivity.class);
				intent.putExtra("extra.TITLE", bean.getEventTitle());
				intent.putExtra("extra.PAGE_URL", bean.getPageUrl());
				startActivity(intent);
			}
		}
	}

	/*******************************************************************************
	 * Setup Layout
	 ********************************************************************************/

	@Override
	protected void setupViews() {
		super.setupViews();
		// action bar
		actionBar.setRightTextActionVisible(true);
		actionBar.setRightActionText(R.string.sport_change_background);
	}

	@Override
	protected void initViews() {
		// header
		headerView = ResUtils.inflateViewById(this, R.layout.pull_header_sport);
		// zooming
		LinearLayout zoomingView = (LinearLayout) ResUtils.inflateViewById(this, R.layout.pull_zoom_sport);
		// cover image
		coverImage = (ImageView) zoomingView.findViewById(R.id.sport_zoom_image_cover);
		eventImage = (ImageView) zoomingView.findViewById(R.id.sport_zoom_image_event);
		eventImage.setOnClickListener(this);

		// list view
		View listHeader = ResUtils.inflateViewById(this, R.layout.list_header_sport);
		// The rank list sits inside a ZoomListView with headerView above it and zoomingView as the
		// stretching cover; load more is turned off for it.
		rankAdapter = new SportRankAdapter(this, rankItems);
		listView = (ZoomListView) findViewById(R.id.neighbour_sport_scroll_content);
		listView.setLoadMoreEnabled(false);
		listView.setHeaderView(headerView);
		listView.setZoomView(zoomingView);
		listView.setAdapter(rankAdapter);
		listView.setEmptyHintText(R.string.empty_hint_sport);

		// The inner ListView gets no divider, a transparent background, cache colour and selector,
		// and the rank header row as a list header.
		ListView pullRootView = (ListView) listView.getPullRootView();
		pullRootView.setDivider(null);
		pullRootView.setCacheColorHint(0);
		pullRootView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pullRootView.setBackgroundColor(Color.TRANSPARENT);
		pullRootView.addHeaderView(listHeader);
	}

	@Override
	protected void onDataChanged() {
		// database
		AccountDao accountDao = new AccountDao(this);
		// Account and sport beans are read from storage on each call, so the header reflects what
		// was last saved.
		AccountBean account = accountDao.getBean();
		SportDao sportDao = new SportDao(this);
		SportBean sport = sportDao.getBean();

		// cover
		String coverUrl = sport.getImageUrl();
		// A stored cover URL is loaded with the default cover as placeholder; without one the
		// bundled sport cover is shown.
		if (StringUtils.isNotEmpty(coverUrl)) {
			loadImage(coverImage, coverUrl, R.drawable.img_cover_default);
		} else {
			coverImage.setImageDrawable(null);
			coverImage.setImageResource(R.drawable.img_cover_sport);
		}
		// bind event view
		String pageUrl = sport.getPageUrl();
		// The event icon shows only when a page URL exists, matching the check in onClick.
		if (StringUtils.isNotEmpty(pageUrl)) {
			eventImage.setVisibility(View.VISIBLE);
			loadImage(eventImage, sport.getIconUrl(), 0);
		} else {
			eventImage.setVisibility(View.GONE);
		}

		// avatar image
		ImageView avatarImage = (ImageView) headerView.findViewById(R.id.sport_header_image_avatar);
		// The avatar's tag records the loaded URL, so the circular image is loaded on the first
		// refresh and later refreshes skip it.
		if (avatarImage.getTag() == null) {
			int offset = ResUtils.getDimensionPixelSize(this, R.dimen.circle_image_border_size);
			ImageUtils.loadCircle(avatarImage, account.getAvatarUrl(), R.drawable.ic_avatar_default, true, offset);
			avatarImage.setTag(account.getAvatarUrl());
		}

		// step count
		int todayCount = 0;
		int totalCount = 0;
		// Local pedometer counts are used only when no remote info is held and the network is
		// down; otherwise remote values are used, and a missing or non-positive remote value, e.g.
		// todayStep of -1, leaves the count at 0.
		if (sportInfo == null && !isNetworkAvailable()) {
			// use local info
			todayCount = stepCounter.getTotalSteps();
			totalCount = stepCounter.getStepLimit();
		} else {
			// use remote info
			if (sportInfo != null && sportInfo.hasData()) {
				if (sportInfo.data.todayStep > 0 && 0 != sportInfo.data.todayStep) {
					todayCount = sportInfo.data.todayStep;
				}
				if (sportInfo.data.totalStep > 0 && 0 != sportInfo.data.totalStep) {
					totalCount = sportInfo.data.totalStep;
				}
			}
		}
		// today count
		TextView todayText = (TextView) headerView.findViewById(R.id.sport_header_text_step_today);
		todayText.setText(SportRankAdapter.formatStep(getActivityContext(), todayCount));
		// total count
		TextView totalText = (TextView) headerView.findViewById(R.id.sport_header_text_step_total);
		totalText.setText(SportRankAdapter.formatStep(this, totalCount));
	}

	@Override
	protected boolean shouldDelayLoad() {
		// cached sport info
		SportInfo sportInfo = SportData.getCachedInfo();
		// cached rank info
		RankInfo rankInfo = SportData.getCachedRankList();

		// restore data
		if (sportInfo != null && sportInfo.hasData()) {
			this.sportInfo = sportInfo;
		}
		if (rankInfo != null && rankInfo.hasData()) {
			// Cached ranks go in at the default index, so appendRankItems clears the list before
			// adding them.
			this.appendRankItems(getDefaultIndex(), rankInfo.getPageCount(), rankInfo.listRankItems);
		}

		// refresh ui
		onDataChanged();
		return false;
	}

	@Override
	protected void onLoadData(int index) {
		// The loading indicator shows only on an empty rank list; info and ranks are fetched by
		// two separate requests.
		if (rankItems.isEmpty()) {
			showLoading();
		}
		SportData.getInfo(this, new NeighbourSportInfoListener(this));
		SportData.getRankList(this, new NeighbourSportRankListener(this, index));
	}

	/*******************************************************************************
	 * Logic
	 ********************************************************************************/

	private void createLoadingDialog(String path) {
		// Runs synchronously: the picked file is decoded with decodeUriSampled at 1000 by 1000,
		// passed through compressBitmap with 300, saved at 60 to the crop output file, and that
		// file is uploaded as the cover.
		showLoading();

		// 图片源
		Uri sourceUri = Uri.fromFile(new File(path));
		// 输出源
		File outputFile = ApiEndpoints.resolveFile(ApiEndpoints.ApiAction.GALLERY_CROP, 0);
		// 输出图片
		Bitmap bitmap = BitmapUtils.decodeUriSampled(getActivityContext(), sourceUri, 1000, 1000);
		bitmap = BitmapUtils.compressBitmap(bitmap, 300);
		// 保存图片
		BitmapUtils.saveBitmap(getActivityContext(), outputFile, bitmap, 60);
		// The bitmap is recycled only after saving, because the upload reads the saved file, not
		// the bitmap.
		BitmapUtils.recycle(bitmap);

		// 保存封面
		SportData.updateCover(this, outputFile, new SportCoverListener(this));
	}

	/**
	 * Replaces all ranks without touching the page index or total pages, unlike appendRankItems.
	 */
	protected void setRankItems(ArrayList<RankItem> list) {
		// reset items
		rankItems.clear();
		if (list != null) { // append new items
			rankItems.addAll(list);
		}
		// refresh list
		refreshList();
		// listener
		clearLoading();
	}

	protected void appendRankItems(int index, int count, ArrayList<RankItem> list) {
		// The default index means a first page, so existing ranks are dropped; any other index
		// appends. Index and total pages are stored before clearLoading passes them to the list.
		if (index == getDefaultIndex()) {
			rankItems.clear();
		}
		if (list != null) { // append new items
			rankItems.addAll(list);
		}
		// set page info
		setIndex(index);
		setTotalPages(count);
		// refresh list
		refreshList();
		// listener
		clearLoading();
	}

	/**
	 * Does nothing until initViews has created the adapter.
	 */
	protected void refreshList() {
		if (rankAdapter != null) {
			rankAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Obtains the step counter through StepCounter.getInstance with this activity as context.
	 */
	private void ensureHandler() {
		stepCounter = StepCounter.getInstance(this);
	}
}
