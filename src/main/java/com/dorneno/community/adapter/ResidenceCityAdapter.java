/*
 * Shows each city in a residence selection list as a row that carries only the city's name, using
 * the list_item_residence_city layout.
 */
package com.dorneno.community.adapter;

import android.content.Context;

import com.dorneno.community.R;
import com.dorneno.community.data.ResidenceData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class ResidenceCityAdapter extends BaseListAdapter<ResidenceData.CityItem> {

    public ResidenceCityAdapter(Context context, ArrayList<ResidenceData.CityItem> cityList) {
        super(context, cityList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_residence_city;
    }

    @Override
    protected void bindView(int position, ResidenceData.CityItem city, CommonViewHolder itemHolder) {
        // Only the name field is read, and the position argument plays no part in the binding.
        itemHolder.setText(R.id.residence_city_item_text_name, city.name);
    }

}
