/*
 * Fills rows of a device list with the device name and an icon that appears only for devices with
 * bluetooth; the fingerprint icon in the same layout is hidden on every row.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;

import com.dorneno.community.R;
import com.dorneno.community.data.DeviceData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class DeviceAdapter extends BaseListAdapter<DeviceData.DeviceItem> {

    public DeviceAdapter(Context context, ArrayList<DeviceData.DeviceItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_device;
    }

    @Override
    protected void bindView(int position, DeviceData.DeviceItem item, CommonViewHolder holder2) {
        holder2.setText(R.id.device_item_text_name, item.name);
        // Set to GONE on every bind, so the fingerprint image never appears in this list whatever
        // the item holds.
        holder2.setVisibility(R.id.device_item_image_fingerprint, View.GONE);
        // Both branches set visibility because recycled rows would otherwise keep the bluetooth
        // icon state of an earlier item.
        if (item.hasBluetooth()) {
            holder2.setVisibility(R.id.device_item_image_bluetooth, View.VISIBLE);
        } else {
            holder2.setVisibility(R.id.device_item_image_bluetooth, View.GONE);
        }
    }
}
