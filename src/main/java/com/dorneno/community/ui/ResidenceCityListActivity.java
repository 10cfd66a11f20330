/*
 * Shows the city list, which needs no parent id, and returns the tapped city to the caller as
 * extra.ITEM with RESULT_OK. shouldDelayLoad fills the page from the cached list when it has data.
 * onLoadData fetches the whole list with load-more off.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.dorneno.community.adapter.ResidenceCityAdapter;
import com.dorneno.community.data.ResidenceData;
import com.lorravel.pull.refresh.RefreshListActivity;

/**
 * Lists cities and returns the chosen one as the result.
 */
public class ResidenceCityListActivity extends RefreshListActivity {

	@Override
	protected void onItemClicked(int position, Object data) {
		ResidenceData.CityItem item = (ResidenceData.CityItem) data;
		finishWithCity(position, item);
	}

	@Override
	protected ArrayAdapter<ResidenceData.CityItem> createAdapter() {
		return new ResidenceCityAdapter(this, getDataList());
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	protected void finishWithCity(int position, ResidenceData.CityItem item) {
		// fill the result and finish self.
		Intent intent = new Intent();
		intent.putExtra("extra.ITEM", item);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected boolean shouldDelayLoad() {
		ResidenceData.CityInfo info = ResidenceData.getCachedCityList();
		if (info != null && info.hasData()) {
			// Cached cities fill the default page as page 1.
			setPageData(getDefaultIndex(), 1, info.listCityItems);
			return true;
		}
		return false;
	}

	@Override
	protected void onLoadData(int page) {
		// Loading shows only while nothing is listed, so cached cities stay on screen during the
		// fetch.
		if (!hasData()) {
			showLoading();
		}
		ResidenceData.getCityList(this, new ResidenceCityListener(this, page));
	}

}
