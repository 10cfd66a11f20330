/*
 * Binds property detail rows that show a name, a time string and a price. The price is negated
 * before it is passed to MoneyFormat.formatWithSign with true, so a stored price of 50 is passed
 * as -50.
 */
package com.dorneno.community.adapter;

import android.content.Context;

import com.dorneno.community.R;
import com.dorneno.community.data.PropertyData;
import com.dorneno.community.helper.MoneyFormat;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class PropertyDetailAdapter extends BaseListAdapter<PropertyData.DetailItem> {

    public PropertyDetailAdapter(Context context, ArrayList<PropertyData.DetailItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_property_detail;
    }

    @Override
    protected void bindView(int position, PropertyData.DetailItem item, CommonViewHolder itemHolder) {
        itemHolder.setText(R.id.property_detail_item_text_name, item.name);
        itemHolder.setText(R.id.property_detail_item_text_time, item.time);
        // Negation flips the sign of every price, and a price of 0 stays 0.
        itemHolder.setText(R.id.property_detail_item_text_price, MoneyFormat.formatWithSign(-item.price, true));
    }

}
