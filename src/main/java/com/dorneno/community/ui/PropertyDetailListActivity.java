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
    protected void readIntentExtras() {
        super.readIntentExtras();
        propertyId = getIntent().getStringExtra("extra.ID");
    }

    @Override
    protected int getEmptyHintRes() {
        return R.string.empty_hint_property_entry;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected ArrayAdapter<PropertyData.DetailItem> createAdapter() {
        return new PropertyDetailAdapter(this, getItemList());
    }

    @Override
    protected boolean loadCachedData() {
        PropertyData.DetailInfo info = PropertyData.getCachedDetailList(propertyId);
        if (info != null && info.hasData()) {
            setPageData(getDefaultIndex(), info.getPageCount(), info.listDetailItems);
            return true;
        }
        return false;
    }

    @Override
    protected void loadPage(int pageIndex) {
        if (StringUtils.isNotEmpty(propertyId)) {
            if (isEmpty()) {
                showLoading();
            }
            PropertyData.getDetailList(this, propertyId, new PropertyDetailPageListener(this, pageIndex));
        } else {
            clearLoading();
            setFooterState(isEmpty(), ! hasPermission(), true);
        }
    }

}
