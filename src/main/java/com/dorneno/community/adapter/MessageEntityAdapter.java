/*
 * Fills a message list with each entity's title and a relative time from DateUtils. Read messages
 * show the title in gray and unread ones in black.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.MessageData;
import com.dorneno.community.helper.DateUtils;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class MessageEntityAdapter extends BaseListAdapter<MessageData.EntityItem> {

    public MessageEntityAdapter(Context context, ArrayList<MessageData.EntityItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_message_entity;
    }

    @Override
    protected void bindView(int position, MessageData.EntityItem item, CommonViewHolder holder2) {
        TextView textTitle = (TextView) holder2.findView(R.id.message_entity_item_text_title);
        textTitle.setText(item.title);
        // Both colors are set explicitly, so a reused row never keeps the read state of the item
        // it showed before.
        if (item.read) {
            textTitle.setTextColor(ResUtils.getColor3(getContext(), R.color.gray));
        } else {
            textTitle.setTextColor(ResUtils.getColor3(getContext(), R.color.black));
        }
        // The timestamp is turned into relative time text by DateUtils rather than shown raw.
        holder2.setText(R.id.message_entity_item_text_time, DateUtils.formatRelativeTime(item.timestamp));
    }
}
