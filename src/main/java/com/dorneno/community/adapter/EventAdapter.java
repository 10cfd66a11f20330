/*
 * Fills an event list with a cover image, title, address, time and a state label. The label text
 * comes from the item, and its background color is chosen from the numeric state in bindView.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.EventData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class EventAdapter extends BaseListAdapter<EventData.EventItem> {

    public EventAdapter(Context context, ArrayList<EventData.EventItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_event;
    }

    @Override
    protected void bindView(int position, EventData.EventItem item, CommonViewHolder holder2) {
        // The default cover drawable is passed as the fallback image for the cover view.
        holder2.loadImage(R.id.event_item_image_cover, item.imageUrl, R.drawable.img_cover_default);
        holder2.setText(R.id.event_item_text_title, item.title);
        holder2.setText(R.id.event_item_text_address, item.address);
        holder2.setText(R.id.event_item_text_time, item.time);
        TextView textState = (TextView) holder2.findView(R.id.event_item_text_state);
        // The label text comes from the item itself, while the background below is picked from the
        // raw state number, so the two must agree.
        textState.setText(item.getStateName(getContext()));
        // States 0, 1 and 2 map to blue, green and orange tags; any other value, including
        // negative or new states, gets the gray tag.
        switch (item.state) {
            case 0:
                textState.setBackgroundResource(R.drawable.round_tag_blue);
                break;
            case 1:
                textState.setBackgroundResource(R.drawable.round_tag_green);
                break;
            case 2:
                textState.setBackgroundResource(R.drawable.round_tag_orange);
                break;
            default:
                textState.setBackgroundResource(R.drawable.round_tag_gray);
                break;
        }
    }
}
