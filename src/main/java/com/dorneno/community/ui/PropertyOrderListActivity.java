/*
 * Lists the payment orders for the id received in "extra.ID", and opens each order's detail list
 * when it is tapped. Cached order info with data fills the list in shouldDelayLoad. Otherwise
 * onLoadData fetches the orders through PropertyData.getOrderList into PropertyOrderPageListener.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.PropertyOrderAdapter;
import com.dorneno.community.data.PropertyData;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.pull.refresh.RefreshListActivity;

/**
 * The base type is raw, so onItemClicked receives Object and casts it, while the adapter is typed
 * to OrderItem.
 */
public class PropertyOrderListActivity extends RefreshListActivity {

    private String propertyId = null;

    @Override
    protected void readMode() {
        super.readMode();
        propertyId = getIntent().getStringExtra("extra.ID");
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_hint_property_detail;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void onItemClicked(int position, Object item) {
        // The cast relies on every row being a PropertyData.OrderItem, as supplied by the cache or
        // the order listener.
        openOrderDetail(position, (PropertyData.OrderItem) item);
    }

    @Override
    protected ArrayAdapter<PropertyData.OrderItem> createAdapter() {
        return new PropertyOrderAdapter(this, getDataList());
    }

    protected void openOrderDetail(int position, PropertyData.OrderItem item) {
        Intent intent = new Intent(this, PropertyDetailListActivity.class);
        // The order's id becomes the "extra.ID" that PropertyDetailListActivity reads as its
        // propertyId.
        intent.putExtra("extra.ID", item.id);
        startActivity(intent);
    }

    @Override
    protected boolean shouldDelayLoad() {
        PropertyData.OrderInfo info = PropertyData.getCachedOrderList(propertyId);
        if (info != null && info.hasData()) {
            // Uses the cached page count and starts at the default index.
            setPageData(getDefaultIndex(), info.getPageCount(), info.listOrderItems);
            return true;
        }
        return false;
    }

    @Override
    protected void onLoadData(int pageIndex) {
        if (StringUtils.isNotEmpty(propertyId)) {
            // The full loading indicator is shown only while the list is still empty.
            if (isEmpty()) {
                showLoading();
            }
            PropertyData.getOrderList(this, propertyId, new PropertyOrderPageListener(this, pageIndex));
        } else {
            // Without an id nothing is requested. The footer then shows the empty or offline
            // state.
            clearLoading();
            setFooterState(isEmpty(), ! isNetworkAvailable(), true);
        }
    }

}
