/*
 * Binds passport records into rows that show the name, reason, subdistrict, expiry duration and
 * time, plus an expired marker and an optional resend button. The mode field decides whether the
 * resend button can appear: only mode 0 allows it, and the constructor starts at mode 1. The
 * listener given to setResendListener is attached to each visible resend button, and the row's
 * PassportItem is stored as that button's tag.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.PassportData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class PassportRecordAdapter extends BaseListAdapter<PassportData.PassportItem> {

    private int mode;
    private View.OnClickListener resendListener;

    public PassportRecordAdapter(Context context, ArrayList<PassportData.PassportItem> list) {
        super(context, list);
        // Mode 1 makes isResendable false, so no resend button shows until setMode(0) is called.
        mode = 1;
        resendListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_passport_record;
    }

    @Override
    protected void bindView(int position, PassportData.PassportItem passport, CommonViewHolder itemHolder) {
        itemHolder.setText(R.id.passport_record_item_text_name, passport.name);
        itemHolder.setText(R.id.passport_record_item_text_reason, passport.reason);
        itemHolder.setText(R.id.passport_record_item_text_subdistrict, passport.subdistrict);
        // duration
        TextView img = (TextView)itemHolder.findView(R.id.passport_record__item_text_duration);
        // A duration of zero or more fills passport_value_expire_format; for example, 3 is passed
        // as the format argument. Any negative value, such as -1, shows the
        // passport_value_expire_today string instead.
        if (passport.duration >= 0) {
            String duration = getResources2().getString(R.string.passport_value_expire_format, passport.duration);
            img.setText(duration);
        } else {
            img.setText(R.string.passport_value_expire_today);
        }
        // time
        itemHolder.setText(R.id.passport_record_item_text_time, passport.getTime());
        // expire resend
        Button resendButton = (Button)itemHolder.findView(R.id.passport_record_item_button_resend);
        // The button shows only for invalid passports in mode 0. The mode and listener are read
        // here at bind time, so setMode and setResendListener must be called before rows are bound
        // for them to take effect.
        if (isResendable() && !passport.valid) {
            resendButton.setVisibility(View.VISIBLE);
            resendButton.setTag(passport);
            resendButton.setOnClickListener(resendListener);
        } else {
            resendButton.setVisibility(View.GONE);
        }
        // state
        if (passport.valid) {
            itemHolder.setVisibility(R.id.passport_record_item_image_expired, View.GONE);
        } else {
            itemHolder.setVisibility(R.id.passport_record_item_image_expired, View.VISIBLE);
        }
    }

    public void setResendListener(View.OnClickListener resendListener) {
        this.resendListener = resendListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 is the only value that enables resending; any other int disables it.
     */
    private boolean isResendable() {
        return mode == 0;
    }

}
