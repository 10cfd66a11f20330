/*
 * Shows the buildings under the parent id from the intent, titled with the passed name, and
 * returns the tapped building to the caller. shouldDelayLoad fills the page from the cached list
 * for that parent when it has data. onLoadData fetches the whole list for the same parent, since
 * load-more is off.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.dorneno.community.adapter.ResidenceBuildingAdapter;
import com.dorneno.community.data.ResidenceData;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.pull.refresh.RefreshListActivity;

/**
 * Lists buildings and returns the chosen one as the result.
 */
public class ResidenceBuildingListActivity extends RefreshListActivity {

	/**
	 * Parent id keys both the cache lookup and the fetch. The title replaces the screen title only
	 * when it is not empty.
	 */
	private String parentId = null;
	private String title = null;

	@Override
	protected void onItemClicked(int position, Object data) {
		ResidenceData.BuildingItem item = (ResidenceData.BuildingItem) data;
		finishWithBuilding(position, item);
	}

	@Override
	protected ArrayAdapter<ResidenceData.BuildingItem> createAdapter() {
		return new ResidenceBuildingAdapter(this, getDataList());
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

	protected void finishWithBuilding(int position, ResidenceData.BuildingItem item) {
		// fill the result and finish self.
		Intent intent = new Intent();
		// The caller reads the chosen building back from extra.ITEM after RESULT_OK.
		intent.putExtra("extra.ITEM", item);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		if (StringUtils.isNotEmpty(title)) {
			setTitle(title);
		}
	}

	@Override
	protected boolean shouldDelayLoad() {
		ResidenceData.BuildingInfo info = ResidenceData.getCachedBuildingList(parentId);
		if (info != null && info.hasData()) {
			// Cached items fill the default page as page 1.
			setPageData(getDefaultIndex(), 1, info.listBuildingItems);
			return true;
		}
		return false;
	}

	@Override
	protected void onLoadData(int page) {
		// Loading shows only when the list is empty, so a reload over cached items keeps them
		// visible.
		if (!hasData()) {
			showLoading();
		}
		ResidenceData.getBuildingList(this, parentId, new ResidenceBuildingListener(this, page));
	}

}
