/*
 * Binds notice items into rows of the list_item_notice layout. Each row shows either the notice
 * content (title, time, comment count) or an empty placeholder, and the choice is made per item
 * from its id.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;

import com.dorneno.community.R;
import com.dorneno.community.data.NoticeData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class NoticeAdapter extends BaseListAdapter<NoticeData.NoticeItem> {

    public NoticeAdapter(Context context, ArrayList<NoticeData.NoticeItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_notice;
    }

    @Override
    protected void bindView(int position, NoticeData.NoticeItem item, CommonViewHolder itemHolder) {
        // An id of -1 marks a placeholder item. Both branches set the visibility of both layouts,
        // so whatever state the row showed at its last bind is overwritten.
        if (item.id != -1) {
            itemHolder.setVisibility(R.id.notice_item_layout_content, View.VISIBLE);
            itemHolder.setVisibility(R.id.notice_item_layout_empty, View.GONE);

            itemHolder.setText(R.id.notice_item_text_title, item.title);
            itemHolder.setText(R.id.notice_item_text_time, item.getTime());
            itemHolder.setText(R.id.notice_item_text_comment, String.valueOf(item.commentCount));

        } else {
            itemHolder.setVisibility(R.id.notice_item_layout_content, View.GONE);
            itemHolder.setVisibility(R.id.notice_item_layout_empty, View.VISIBLE);
        }
    }

}
