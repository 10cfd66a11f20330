/*
 * Shows each building in a residence selection list as a row that carries only the building's
 * name, using the list_item_residence_building layout.
 */
package com.dorneno.community.adapter;

import android.content.Context;

import com.dorneno.community.R;
import com.dorneno.community.data.ResidenceData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class ResidenceBuildingAdapter extends BaseListAdapter<ResidenceData.BuildingItem> {

    public ResidenceBuildingAdapter(Context context, ArrayList<ResidenceData.BuildingItem> buildingList) {
        super(context, buildingList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_residence_building;
    }

    @Override
    protected void bindView(int position, ResidenceData.BuildingItem building, CommonViewHolder itemHolder) {
        // Only the name field is read, and the position argument plays no part in the binding.
        itemHolder.setText(R.id.residence_building_item_text_name, building.name);
    }

}
