/*
 * Shows each subdistrict in a residence selection list as a row that carries only the
 * subdistrict's name, using the list_item_residence_subdistrict layout.
 */
package com.dorneno.community.adapter;

import android.content.Context;

import com.dorneno.community.R;
import com.dorneno.community.data.ResidenceData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class ResidenceSubdistrictAdapter extends BaseListAdapter<ResidenceData.SubdistrictItem> {

    public ResidenceSubdistrictAdapter(Context context, ArrayList<ResidenceData.SubdistrictItem> subdistrictList) {
        super(context, subdistrictList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_residence_subdistrict;
    }

    @Override
    protected void bindView(int position, ResidenceData.SubdistrictItem subdistrict, CommonViewHolder itemHolder) {
        // Only the name field is read, and the position argument plays no part in the binding.
        itemHolder.setText(R.id.residence_subdistrict_item_text_name, subdistrict.name);
    }

}
