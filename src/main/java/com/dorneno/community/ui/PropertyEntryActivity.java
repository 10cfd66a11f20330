/*
 * Lists the charges due for a room in an expandable list, under a header showing the room, amount
 * payable and balance, with a pay button. The room starts as the account's own in shouldDelayLoad
 * and can be changed through EstateListActivity. Each change, and each successful payment, goes
 * through onEstateChanged. That method clears propertyInfo and the list, refreshes the header and
 * loads again through PropertyData.getPayList into PropertyEntryListener. propertyInfo is the
 * state shared by the header, the pay button and the payment intent. It is package-visible.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.adapter.PropertyAdapter;
import com.dorneno.community.data.EstateData;
import com.dorneno.community.data.PropertyData;
import com.dorneno.community.helper.MoneyFormat;
import com.lorravel.frame.adapter.ExpandableAdapter;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.pull.refresh.RefreshExpandListActivity;

public class PropertyEntryActivity extends RefreshExpandListActivity<PropertyData.PropertyGroup, PropertyData.PropertyItem> {

    /**
     * Public request codes that tell the room picker's result apart from the payment screen's
     * result.
     */
    public static final int REQUEST_SELECT_ROOM = 1;
    public static final int REQUEST_PAYMENT = 2;

    private Button payButton = null;
    private EstateData.EstateItem selectedEstate = null;

    /**
     * Null means no charge data yet. The header then shows zero amounts and the pay button stays
     * disabled.
     */
    PropertyData.PropertyInfo propertyInfo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_property_entry;
    }

    @Override
    protected int getHeaderResId() {
        return R.layout.list_header_property;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_hint_property_entry;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected boolean isFooterEmptyViewEnabled() {
        return true;
    }

    @Override
    protected ExpandableAdapter<PropertyData.PropertyGroup, PropertyData.PropertyItem> createAdapter() {
        return new PropertyAdapter(this, getDataList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EstateData.EstateItem item;

        switch (requestCode) {
            case REQUEST_SELECT_ROOM:
                if (resultCode == Activity.RESULT_OK) {
                    // A reload happens only when a room comes back whose id differs from the
                    // current one. For example, with the current id "A", returning "A" keeps the
                    // list, while returning "B" makes B the selected room and reloads. The header
                    // is refreshed on any RESULT_OK anyway.
                    if (data != null) {
                        item = data.getParcelableExtra("extra.ITEM");
                        if (item != null && (selectedEstate == null
                                || ! StringUtils.isEqual(selectedEstate.id, item.id))) {
                            selectedEstate = item;
                            onEstateChanged();
                        }
                    }
                    onDataChanged();
                }
                break;
            case REQUEST_PAYMENT:
                // A successful payment reloads the charges of the same room.
                if (resultCode == Activity.RESULT_OK) {
                    onEstateChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.property_entry_button_pay:
                // The payment screen always opens. Charge ids, price and balance are added only
                // once propertyInfo is loaded, and the room only once one is selected.
                // PropertyPaymentActivity reads price and balance with a default of 0.
                intent = new Intent(this, PropertyPaymentActivity.class);
                if (propertyInfo != null) {
                    intent.putExtra("extra.ID", propertyInfo.getChargeIds());
                    intent.putExtra("extra.PRICE", propertyInfo.data.price);
                    intent.putExtra("extra.BALANCE", propertyInfo.data.balance);
                }
                if (selectedEstate != null) {
                    intent.putExtra("extra.ITEM", selectedEstate);
                }
                startActivityForResult(intent, REQUEST_PAYMENT);
                break;
            case R.id.property_header_layout_room:
                intent = new Intent(this, EstateListActivity.class);
                // The mode value is passed unchanged, along with the current room when one is
                // known.
                intent.putExtra("skyline.extra.MODE", 3);
                if (selectedEstate != null) {
                    intent.putExtra("extra.ITEM", selectedEstate);
                }
                startActivityForResult(intent, REQUEST_SELECT_ROOM);
                break;
        }
    }

    @Override
    public void onAction(int cmdCode, Object values) {
        Intent intent;

        switch (cmdCode) {
            // right action of the title bar: order history
            case 7:
                // Order history opens only once a room is known. Its id goes as "extra.ID", which
                // PropertyOrderListActivity reads as its propertyId.
                if (selectedEstate != null) {
                    intent = new Intent(this, PropertyOrderListActivity.class);
                    intent.putExtra("extra.ID", selectedEstate.id);
                    startActivity(intent);
                }
                break;
        }

        // super.onAction runs for every command, including 7, so the base handling still takes
        // place after the history screen starts.
        super.onAction(cmdCode, values);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Shows the title bar's right text action, labelled with the order history string, which
        // onAction handles as command 7.
        actionBar.setRightTextActionVisible(true);
        actionBar.setRightActionText(R.string.property_order);
    }

    @Override
    protected void initViews() {
        // The room row is wired only when the base class created a header view.
        if (headerView != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.property_header_layout_room);
            layout.setOnClickListener(this);
        }

        payButton = (Button) findViewById(R.id.property_entry_button_pay);
        // Stays disabled until onDataChanged finds propertyInfo with canPay true.
        payButton.setEnabled(false);
    }

    @Override
    protected void onDataChanged() {
        if (headerView != null) {
            TextView textView = (TextView) headerView.findViewById(R.id.property_header_text_subdistrict);
            TextView textView1 = (TextView) headerView.findViewById(R.id.property_header_text_room);

            // With no room selected, both header fields show "-".
            if (selectedEstate != null) {
                textView.setText(selectedEstate.subdistrictName);
                textView1.setText(selectedEstate.roomName);
            } else {
                textView.setText("-");
                textView1.setText("-");
            }

            textView1 = (TextView) headerView.findViewById(R.id.property_header_text_payable);
            if (propertyInfo != null) {
                // Without propertyInfo, both amounts show 0.0 passed through
                // MoneyFormat.formatDecimal, so the header never stays blank.
                textView1.setText(MoneyFormat.formatDecimal(propertyInfo.data.price));
            } else {
                textView1.setText(MoneyFormat.formatDecimal(0.0));
            }

            textView1 = (TextView) headerView.findViewById(R.id.property_header_text_balance);
            if (propertyInfo != null) {
                textView1.setText(MoneyFormat.formatDecimal(propertyInfo.data.balance));
            } else {
                textView1.setText(MoneyFormat.formatDecimal(0.0));
            }
        }

        if (propertyInfo != null) {
            // The button follows propertyInfo.canPay. It is disabled whenever no info is loaded.
            payButton.setEnabled(propertyInfo.canPay());
        } else {
            payButton.setEnabled(false);
        }
    }

    @Override
    protected boolean shouldDelayLoad() {
        // Sets the starting room from the account data every time this runs, before the cache is
        // checked.
        selectedEstate = EstateData.EstateItem.fromAccount(this);
        if (selectedEstate != null) {
            PropertyData.PropertyInfo info = PropertyData.getCachedList(selectedEstate.id);
            if (info != null && info.hasData()) {
                propertyInfo = info;
                // updateChildItems runs on the cached info before its groups are handed to the
                // list.
                info.updateChildItems();
                // The page count is fixed at 1, matching the disabled load-more.
                setPageData(getDefaultIndex(), 1, info.data.listPropertyGroups);
                onDataChanged();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLoadData(int pageIndex) {
        // With no room selected nothing is requested.
        if (selectedEstate != null) {
            if (isEmpty()) {
                showLoading();
            }
            PropertyData.getPayList(this, selectedEstate.id, new PropertyEntryListener(this, pageIndex));
        }
    }

    protected void onEstateChanged() {
        // Clearing the info and the list before onDataChanged makes the header show zero amounts
        // and disables pay while retryLoad fetches the new room's charges.
        propertyInfo = null;
        resetData();
        onDataChanged();
        retryLoad();
    }

}
