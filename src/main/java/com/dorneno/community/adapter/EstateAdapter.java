/*
 * Fills an estate list where items with a null id act as group headers, showing a subdistrict
 * name, and other items are selectable estate rows. bindView swaps between the two sub-layouts of
 * one row layout, and isEnabled uses the same null-id test so headers cannot be selected. Each
 * estate row shows an owner or inviter tag, the full name, a check state and a divider.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.dorneno.community.R;
import com.dorneno.community.data.EstateData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class EstateAdapter extends BaseListAdapter<EstateData.EstateItem> {

    public EstateAdapter(Context context, ArrayList<EstateData.EstateItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_estate;
    }

    @Override
    protected void bindView(int position, EstateData.EstateItem item, CommonViewHolder holder2) {
        // A non-null id marks a real estate row; a null id makes the row a header, and both
        // layouts are toggled every time because rows are reused.
        if (item.id != null) {
            holder2.setVisibility(R.id.estate_item_layout_group, View.GONE);
            holder2.setVisibility(R.id.estate_item_layout_content, View.VISIBLE);
            if (item.owner) {
                holder2.setImageResource(R.id.estate_item_image_tag, R.drawable.ic_tag_owner);
            } else {
                holder2.setImageResource(R.id.estate_item_image_tag, R.drawable.ic_tag_inviter);
            }
            holder2.setText(R.id.estate_item_text_name, item.getFullName());
            CheckBox checkBox = (CheckBox) holder2.findView(R.id.estate_item_check);
            checkBox.setChecked(item.checked);
            // The current estate hides its divider only when the adapter holds more than two rows;
            // for example, with three rows it is hidden, while with two it stays visible.
            // Non-current rows always show it.
            if (item.current) {
                if (getCount() > 2) {
                    holder2.setVisibility(R.id.estate_item_view_divider, View.GONE);
                } else {
                    holder2.setVisibility(R.id.estate_item_view_divider, View.VISIBLE);
                }
            } else {
                holder2.setVisibility(R.id.estate_item_view_divider, View.VISIBLE);
            }
        } else {
            holder2.setText(R.id.estate_item_text_group, item.subdistrictName);
            holder2.setVisibility(R.id.estate_item_layout_group, View.VISIBLE);
            holder2.setVisibility(R.id.estate_item_layout_content, View.GONE);
        }
    }

    /**
     * Header rows, those with a null id, report disabled so the list ignores taps on them; estate
     * rows report enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        EstateData.EstateItem item = (EstateData.EstateItem) getItem(position);
        return (item.id != null);
    }
}
