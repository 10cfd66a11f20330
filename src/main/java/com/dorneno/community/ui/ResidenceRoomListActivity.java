/*
 * Shows the rooms under the parent id from the intent and hands the tapped room back to the
 * caller. The screen title becomes the passed name when it is not empty. Cached rooms for the
 * parent fill the page in shouldDelayLoad. onLoadData fetches the full list for that parent, with
 * load-more turned off.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.dorneno.community.adapter.ResidenceRoomAdapter;
import com.dorneno.community.data.ResidenceData;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.pull.refresh.RefreshListActivity;

/**
 * Lists rooms and returns the chosen one as the result.
 */
public class ResidenceRoomListActivity extends RefreshListActivity {

	/**
	 * Parent id keys both the cached room list and the fetch.
	 */
	private String parentId = null;
	private String title = null;

	@Override
	protected void onItemClicked(int position, Object data) {
		ResidenceData.RoomItem item = (ResidenceData.RoomItem) data;
		finishWithRoom(position, item);
	}

	@Override
	protected ArrayAdapter<ResidenceData.RoomItem> createAdapter() {
		return new ResidenceRoomAdapter(this, getDataList());
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	protected void readMode() {
		super.readMode();
		parentId = getIntent().getStringExtra("extra.ID");
		title = getIntent().getStringExtra("extra.NAME");
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		if (StringUtils.isNotEmpty(title)) {
			setTitle(title);
		}
	}

	protected void finishWithRoom(int position, ResidenceData.RoomItem item) {
		// fill the result and finish self.
		Intent intent = new Intent();
		// The caller reads the chosen room from extra.ITEM once RESULT_OK arrives.
		intent.putExtra("extra.ITEM", item);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected boolean shouldDelayLoad() {
		ResidenceData.RoomInfo info = ResidenceData.getCachedRoomList(parentId);
		if (info != null && info.hasData()) {
			// Cached rooms fill the default page as page 1.
			setPageData(getDefaultIndex(), 1, info.listRoomItems);
			return true;
		}
		return false;
	}

	@Override
	protected void onLoadData(int page) {
		// The loading view appears only when no rooms are listed yet.
		if (!hasData()) {
			showLoading();
		}
		ResidenceData.getRoomList(this, parentId, new ResidenceRoomListener(this, page));
	}

}
