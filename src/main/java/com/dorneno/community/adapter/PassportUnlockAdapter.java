/*
 * Binds unlock items into grid cells that have two layouts: a lite layout showing only the name,
 * and an extra layout showing the name plus an expiry duration. The mode field picks the layout
 * for every cell, and 0, the initial value, means lite. The single duration field, set through
 * setDuration, is shown in every extra cell; no per-item duration is used. Each name TextView
 * carries its UnlockItem as a tag.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.PassportData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class PassportUnlockAdapter extends BaseListAdapter<PassportData.UnlockItem> {

    private int mode;
    private int duration;

    public PassportUnlockAdapter(Context context, ArrayList<PassportData.UnlockItem> list) {
        super(context, list);
        mode = 0;
        // -1 is below zero, so until setDuration is called, extra cells show the
        // passport_value_expire_today string.
        duration = -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grid_item_passport_unlock;
    }

    @Override
    protected void bindView(int position, PassportData.UnlockItem item, CommonViewHolder itemHolder) {
        LinearLayout liteLayout = (LinearLayout) itemHolder.findView(R.id.passport_unlock_item_layout_lite);
        LinearLayout extraLayout = (LinearLayout) itemHolder.findView(R.id.passport_unlock_item_layout_extra);
        // is lite
        if (isLiteMode()) {
            liteLayout.setVisibility(View.VISIBLE);
            extraLayout.setVisibility(View.GONE);

            TextView nameText = (TextView) itemHolder.findView(R.id.passport_unlock_item_text_name_lite);
            nameText.setText(item.name);
            nameText.setTag(item);

        } else {
            liteLayout.setVisibility(View.GONE);
            extraLayout.setVisibility(View.VISIBLE);
            // name
            TextView nameText = (TextView) itemHolder.findView(R.id.passport_unlock_item_text_name_extra);
            nameText.setText(item.name);
            nameText.setTag(item);
            // duration
            TextView durationText = (TextView) itemHolder.findView(R.id.passport_unlock_item_text_duration_extra);
            // Zero or more fills passport_value_expire_format with this number; for example, 7 is
            // passed as the argument. Negative values show the today string.
            if (duration >= 0) {
                String dura = getResources2().getString(R.string.passport_value_expire_format, duration);
                durationText.setText(dura);
            } else {
                durationText.setText(R.string.passport_value_expire_today);
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Only mode 0 is lite; any other value selects the extra layout.
     */
    private boolean isLiteMode() {
        return mode == 0;
    }

}
