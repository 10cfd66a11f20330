/*
 * Fills message-category rows with an icon loaded from a URL, a name and a badge showing the
 * unread count.
 */
package com.dorneno.community.adapter;

import android.content.Context;

import com.dorneno.community.R;
import com.dorneno.community.data.MessageData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.BadgeView;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class MessageEntryAdapter extends BaseListAdapter<MessageData.EntryItem> {

    public MessageEntryAdapter(Context context, ArrayList<MessageData.EntryItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_message_entry;
    }

    @Override
    protected void bindView(int position, MessageData.EntryItem item, CommonViewHolder holder2) {
        // The system menu icon serves as the fallback image when the URL does not load.
        holder2.loadImage(R.id.message_entry_item_image_icon, item.imageUrl, R.drawable.ic_menu_system);
        holder2.setText(R.id.message_entry_item_text_name, item.name);
        BadgeView badge = (BadgeView) holder2.findView(R.id.message_entry_item_badge);
        // The badge receives the raw unread count on each bind, so reused rows always show the
        // current item's number.
        badge.setBadgeCount(item.unreadCount);
    }
}
