/*
 * Binds payment method rows. Each row shows an icon loaded from the item's imageUrl. It then shows
 * either a balance layout, with balancePrice formatted in yuan by MoneyFormat, or the method's
 * name. A check mark appears when the item is checked.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;

import com.dorneno.community.R;
import com.dorneno.community.data.PayData;
import com.dorneno.community.helper.MoneyFormat;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class PaymentAdapter extends BaseListAdapter<PayData.MethodItem> {

    public PaymentAdapter(Context context, ArrayList<PayData.MethodItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_payment;
    }

    @Override
    protected void bindView(int position, PayData.MethodItem item, CommonViewHolder itemHolder) {
        itemHolder.loadImage(R.id.payment_item_image_icon, item.imageUrl, R.drawable.ic_logo_balance);
        // balancePay chooses which of the two views is visible. Each branch sets both
        // visibilities, so a row never shows the balance layout and the name together.
        if (item.balancePay) {
            itemHolder.setVisibility(R.id.payment_item_layout_balance, View.VISIBLE);
            itemHolder.setVisibility(R.id.payment_item_text_name, View.GONE);

            String balance = MoneyFormat.formatYuan(item.balancePrice);
            itemHolder.setText(R.id.payment_item_text_balance, balance);

        } else {
            itemHolder.setVisibility(R.id.payment_item_layout_balance, View.GONE);
            itemHolder.setVisibility(R.id.payment_item_text_name, View.VISIBLE);

            itemHolder.setText(R.id.payment_item_text_name, item.name);
        }

        // The check mark's visibility is set on every bind, so after item.checked changes, the
        // next bind shows the new state.
        itemHolder.setVisibility(R.id.payment_item_image_check, item.checked ? View.VISIBLE : View.GONE);
    }

}
