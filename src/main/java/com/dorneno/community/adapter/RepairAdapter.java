/*
 * Binds repair request rows that show the content, time and state text. The state text is colored
 * by the numeric state that RepairItem.getStateValue derives using the context.
 */
package com.dorneno.community.adapter;

import android.content.Context;

import com.dorneno.community.R;
import com.dorneno.community.data.RepairData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class RepairAdapter extends BaseListAdapter<RepairData.RepairItem> {

    public RepairAdapter(Context context, ArrayList<RepairData.RepairItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_repair;
    }

    @Override
    protected void bindView(int position, RepairData.RepairItem item, CommonViewHolder itemHolder) {
        itemHolder.setText(R.id.repair_item_text_content, item.content);
        itemHolder.setText(R.id.repair_item_text_time, item.time);
        itemHolder.setText(R.id.repair_item_text_state, item.state);

        // States -1, 0 and 4 color the state text gray, and states 1 and 3 color it green. Any
        // other value, such as 2, falls to default and leaves the text color unchanged.
        switch (item.getStateValue(getContext())) {
            case -1:
            case 0:
            case 4:
                itemHolder.setTextColor(R.id.repair_item_text_state, ResUtils.getColor3(getContext(), R.color.gray));
                break;
            case 1:
            case 3:
                itemHolder.setTextColor(R.id.repair_item_text_state, ResUtils.getColor3(getContext(), R.color.green));
                break;
            default:
                break;
        }
    }

}
