/*
 * Fills a grid of selectable tags: each cell shows the tag name in a TabItem, a check mark that
 * follows the item's checked flag, and an event marker that follows its event flag.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;

import com.dorneno.community.R;
import com.dorneno.community.data.NeighbourData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;
import com.lorravel.frame.widget.TabItem;

import java.util.ArrayList;

public class TagAdapter extends BaseListAdapter<NeighbourData.TagItem> {

    public TagAdapter(Context context, ArrayList<NeighbourData.TagItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grid_item_tag;
    }

    @Override
    protected void bindView(int position, final NeighbourData.TagItem item, CommonViewHolder holder2) {
        TabItem tabItem = (TabItem) holder2.findView(R.id.tag_item_tab_name);
        tabItem.setText(item.name);
        // The TabItem's checked state and the check image below both come from item.checked, so
        // they always agree after a bind.
        tabItem.setChecked(item.checked);
        if (item.event) {
            holder2.setVisibility(R.id.tag_item_image_event, View.VISIBLE);
        } else {
            holder2.setVisibility(R.id.tag_item_image_event, View.GONE);
        }
        // Visibility is set in both branches because reused cells would otherwise keep the check
        // mark of an earlier tag.
        if (item.checked) {
            holder2.setVisibility(R.id.tag_item_image_check, View.VISIBLE);
        } else {
            holder2.setVisibility(R.id.tag_item_image_check, View.GONE);
        }
    }
}
