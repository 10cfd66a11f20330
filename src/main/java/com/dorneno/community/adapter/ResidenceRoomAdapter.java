/*
 * Shows each room in a residence selection list as a row that carries only the room's name, using
 * the list_item_residence_room layout.
 */
package com.dorneno.community.adapter;

import android.content.Context;

import com.dorneno.community.R;
import com.dorneno.community.data.ResidenceData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class ResidenceRoomAdapter extends BaseListAdapter<ResidenceData.RoomItem> {

    public ResidenceRoomAdapter(Context context, ArrayList<ResidenceData.RoomItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_residence_room;
    }

    @Override
    protected void bindView(int position, ResidenceData.RoomItem room, CommonViewHolder itemHolder) {
        // Only the name field is read, and the position argument plays no part in the binding.
        itemHolder.setText(R.id.residence_room_item_text_name, room.name);
    }

}
