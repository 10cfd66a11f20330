/*
 * Fills message-setting rows with an icon, a name and a switch reflecting each item's enabled
 * flag. bindView sets the switch state, then attaches the listener stored by setCheckedListener
 * and tags the switch with its item. The listener must therefore be set before rows are bound.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.dorneno.community.R;
import com.dorneno.community.data.MessageData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;
import com.lorravel.frame.widget.SwitchButton;

import java.util.ArrayList;

public class MessageSettingAdapter extends BaseListAdapter<MessageData.SettingItem> {

    /**
     * Shared by every switch; null until setCheckedListener is called.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = null;

    public MessageSettingAdapter(Context context, ArrayList<MessageData.SettingItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_message_setting;
    }

    @Override
    protected void bindView(int position, MessageData.SettingItem item, CommonViewHolder holder2) {
        holder2.loadImage(R.id.message_setting_item_image_icon, item.imageUrl, R.drawable.ic_menu_system);
        holder2.setText(R.id.message_setting_item_text_name, item.name);
        SwitchButton switchButton = (SwitchButton) holder2.findView(R.id.message_setting_item_switch);
        // The state is applied before this bind attaches its listener; on a reused row, the
        // listener set by the previous bind is still attached at this point.
        switchButton.setCheckedInternal(item.enabled, true);
        switchButton.setOnCheckedChangeListener(checkedListener);
        // Tagging with the item lets the shared listener know which setting the toggled switch
        // belongs to.
        switchButton.setTag(item);
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }
}
