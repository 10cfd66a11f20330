/*
 * Fills rows of an arrival list: the base adapter takes the row layout from getLayoutId, and
 * bindView sets a type icon, a title built from a format resource, and the item's time text.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dorneno.community.R;
import com.dorneno.community.data.ArriveData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class ArriveAdapter extends BaseListAdapter<ArriveData.ArriveItem> {

    public ArriveAdapter(Context context, ArrayList<ArriveData.ArriveItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_arrive;
    }

    @Override
    protected void bindView(int position, ArriveData.ArriveItem item, CommonViewHolder holder2) {
        ImageView imageTag = (ImageView) holder2.findView(R.id.arrive_item_image_tag);
        // Only type 2 selects the bluetooth logo; every other value, including unexpected ones,
        // falls back to the card logo.
        if (item.type == 2) {
            imageTag.setImageResource(R.drawable.ic_logo_bluetooth);
        } else {
            imageTag.setImageResource(R.drawable.ic_logo_card);
        }
        // The format resource receives location first and name second, so its placeholders must
        // follow that order.
        holder2.setText(R.id.arrive_item_text_title, getFormattedString(R.string.arrive_title_format, item.location, item.name));
        holder2.setText(R.id.arrive_item_text_time, item.getTime());
    }
}
