/*
 * Shows the detail lines of one property record, identified by "extra.ID", as a single-page
 * pull-to-refresh list. If a cached detail list for that id has data, it fills the list directly
 * and shouldDelayLoad reports true. Otherwise onLoadData fetches the list through
 * PropertyData.getDetailList, and PropertyDetailPageListener handles it with the page index.
 */
package com.dorneno.community.ui;

import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.PropertyDetailAdapter;
import com.dorneno.community.data.PropertyData;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.pull.refresh.RefreshListActivity;

public class PropertyDetailListActivity extends RefreshListActivity<PropertyData.DetailItem> {

    private String propertyId = null;

    @Override
    protected void readMode() {
        super.readMode();
        // The base readMode runs first. propertyId stays null when the extra is absent, and
        // onLoadData handles that case.
        propertyId = getIntent().getStringExtra("extra.ID");
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_hint_property_entry;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected ArrayAdapter<PropertyData.DetailItem> createAdapter() {
        return new PropertyDetailAdapter(this, getDataList());
    }

    @Override
    protected boolean shouldDelayLoad() {
        PropertyData.DetailInfo info = PropertyData.getCachedDetailList(propertyId);
        if (info != null && info.hasData()) {
            // Uses the cached page count and starts at the default index.
            setPageData(getDefaultIndex(), info.getPageCount(), info.listDetailItems);
            return true;
        }
        return false;
    }

    @Override
    protected void onLoadData(int pageIndex) {
        if (StringUtils.isNotEmpty(propertyId)) {
            // The loading indicator is shown only when the list is empty, so a refresh of rows
            // already shown skips it.
            if (isEmpty()) {
                showLoading();
            }
            PropertyData.getDetailList(this, propertyId, new PropertyDetailPageListener(this, pageIndex));
        } else {
            // Without an id nothing is requested. Loading is cleared and the footer is set from
            // the empty state and network availability.
            clearLoading();
            setFooterState(isEmpty(), ! isNetworkAvailable(), true);
        }
    }

}
