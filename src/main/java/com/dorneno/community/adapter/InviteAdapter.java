/*
 * Fills an invite list where a null id marks a group header showing the item's name, and other
 * items show name, duration and one of two buttons. A click listener stored through
 * setClickListener is attached to each resend button during bindView, so it must be set before
 * rows are bound. Rows bound earlier keep the old listener until they are bound again.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dorneno.community.R;
import com.dorneno.community.data.InviteData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class InviteAdapter extends BaseListAdapter<InviteData.InviteItem> {

    /**
     * Shared by every resend button; it stays null until setClickListener is called.
     */
    private View.OnClickListener clickListener = null;

    public InviteAdapter(Context context, ArrayList<InviteData.InviteItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_invite;
    }

    @Override
    protected void bindView(int position, InviteData.InviteItem item, CommonViewHolder holder2) {
        // Real invites have an id; header rows reuse the name field as the group title in the else
        // branch.
        if (item.id != null) {
            holder2.setVisibility(R.id.invite_item_layout_group, View.GONE);
            holder2.setVisibility(R.id.invite_item_layout_content, View.VISIBLE);
            holder2.setText(R.id.invite_item_text_name, item.name);
            holder2.setText(R.id.invite_item_text_duration, item.duration);
            Button btnBound = (Button) holder2.findView(R.id.invite_item_button_bound);
            Button btnResend = (Button) holder2.findView(R.id.invite_item_button_resend);
            // The item is stored as the button's tag, so one shared listener can tell which invite
            // was pressed.
            btnResend.setOnClickListener(clickListener);
            btnResend.setTag(item);
            // An expired invite shows the bound button and hides resend; an active one shows
            // resend only. Exactly one of the two is visible on each content row.
            if (item.expired) {
                btnBound.setVisibility(View.VISIBLE);
                btnResend.setVisibility(View.GONE);
            } else {
                btnBound.setVisibility(View.GONE);
                btnResend.setVisibility(View.VISIBLE);
            }
        } else {
            holder2.setVisibility(R.id.invite_item_layout_group, View.VISIBLE);
            holder2.setVisibility(R.id.invite_item_layout_content, View.GONE);
            holder2.setText(R.id.invite_item_text_group, item.name);
        }
    }

    /**
     * Headers, those with a null id, are disabled so they cannot be selected; this mirrors the
     * test in bindView.
     */
    @Override
    public boolean isEnabled(int position) {
        InviteData.InviteItem item = (InviteData.InviteItem) getItem(position);
        return (item.id != null);
    }

    /**
     * Affects only rows bound after this call; visible rows need a rebind to pick up the new
     * listener.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
