/*
 * Binds an expandable list of property charges. Each group row shows a year-month date, a total in
 * yuan and a fold or unfold arrow. Each child row shows an item name and its price in yuan. A
 * group whose id is -1 is drawn as an empty placeholder instead of its content. isEmpty always
 * returns false, so a list view never treats this adapter as empty.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;

import com.dorneno.community.R;
import com.dorneno.community.data.PropertyData;
import com.dorneno.community.helper.MoneyFormat;
import com.lorravel.frame.adapter.ExpandableAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class PropertyAdapter extends ExpandableAdapter<PropertyData.PropertyGroup, PropertyData.PropertyItem> {

    public PropertyAdapter(Context context, ArrayList<PropertyData.PropertyGroup> list) {
        super(context, list);
    }

    @Override
    protected int getGroupLayout() {
        return R.layout.list_group_property;
    }

    @Override
    protected int getChildLayout() {
        return R.layout.list_item_property;
    }

    @Override
    protected void bindGroupView(int position, boolean isExpanded, PropertyData.PropertyGroup group, CommonViewHolder groupHolder) {
        // The -1 check works as in the notice rows: each branch sets both layouts' visibility, so
        // the content and the placeholder never show together.
        if (group.id != -1) {
            groupHolder.setVisibility(R.id.property_layout_content, View.VISIBLE);
            groupHolder.setVisibility(R.id.property_layout_empty, View.GONE);

            // The arrow follows the isExpanded flag that the expandable list passes in: unfold
            // when the group is open, fold when it is closed.
            if (isExpanded) {
                groupHolder.setImageResource(R.id.property_group_image_arrow, R.drawable.ic_list_arrow_unfold);
            } else {
                groupHolder.setImageResource(R.id.property_group_image_arrow, R.drawable.ic_list_arrow_fold);
            }
            // property_date_format receives group.year as its first argument and group.month as
            // its second, in that order.
            String date = getContext().getString(R.string.property_date_format, group.year, group.month);
            groupHolder.setText(R.id.property_group_text_date, date);
            groupHolder.setText(R.id.property_group_text_price, MoneyFormat.formatYuan(group.price));

        } else {
            groupHolder.setVisibility(R.id.property_layout_content, View.GONE);
            groupHolder.setVisibility(R.id.property_layout_empty, View.VISIBLE);
        }
    }

    @Override
    protected void bindChildView(int position, PropertyData.PropertyItem item, CommonViewHolder childHolder) {
        childHolder.setText(R.id.property_item_text_name, item.name);
        childHolder.setText(R.id.property_item_text_price, MoneyFormat.formatYuan(item.price));
    }

    /**
     * Returning false even when there are no groups means an AdapterView empty view attached to
     * this list is never shown.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

}
