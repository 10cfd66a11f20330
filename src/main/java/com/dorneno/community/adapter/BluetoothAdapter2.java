/*
 * Fills rows of a bluetooth device list with each item's address, an optional name and a state
 * icon. getLayoutId supplies the row layout and bindView sets the views found through the holder.
 * Rows may be reused, so each branch sets visibility explicitly, except where noted below.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.DeviceData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class BluetoothAdapter2 extends BaseListAdapter<DeviceData.BluetoothItem> {

    public BluetoothAdapter2(Context context, ArrayList<DeviceData.BluetoothItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_bluetooth;
    }

    @Override
    protected void bindView(int position, DeviceData.BluetoothItem item, CommonViewHolder holder2) {
        holder2.setText(R.id.bluetooth_item_text_address, item.getAddress());

        TextView textName = (TextView) holder2.findView(R.id.bluetooth_item_text_name);
        // An empty name hides the name view entirely rather than showing a blank line, so the row
        // collapses to the address.
        if (StringUtils.isNotEmpty(item.name)) {
            textName.setText(item.name);
            textName.setVisibility(View.VISIBLE);
        } else {
            textName.setVisibility(View.GONE);
        }

        ImageView imageIcon = (ImageView) holder2.findView(R.id.bluetooth_item_image_icon);
        // Type 0 shows the paired icon and type 1 the unpaired icon. Any other value changes
        // nothing, so the icon keeps the image and visibility it had from the layout or from the
        // row's previous bind.
        switch (item.type) {
            case 0:
                imageIcon.setVisibility(View.VISIBLE);
                imageIcon.setImageResource(R.drawable.ic_bluetooth_paired);
                break;
            case 1:
                imageIcon.setVisibility(View.VISIBLE);
                imageIcon.setImageResource(R.drawable.ic_bluetooth_unpaired);
                break;
            default:
                break;
        }
    }
}
