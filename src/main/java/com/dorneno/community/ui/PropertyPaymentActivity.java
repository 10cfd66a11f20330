/*
 * Takes the charge ids, amount payable, balance and room from PropertyEntryActivity's intent. The
 * user enters an amount and picks a payment method, then an order is generated through
 * PropertyData.genOrder. The method list always starts with a balance entry built here, checked by
 * default, followed by methods from cache or from PayData.getMethodList. onItemClick keeps the
 * selection to one entry, and submitPayment reads the first checked one. The payWith methods map a
 * generated order onto the Alipay, UnionPay and WeChat Pay helpers. Outcomes arrive as a UnionPay
 * activity result, as PAY_SUCCESS or PAY_FAILED bus events, or through alipayListener. A success
 * sets RESULT_OK and finishes, which makes PropertyEntryActivity reload.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.adapter.PaymentAdapter;
import com.dorneno.community.data.EstateData;
import com.dorneno.community.data.PayData;
import com.dorneno.community.data.PropertyData;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.helper.MoneyFormat;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.callback.PayCallback;
import com.lorravel.frame.util.LogUtils;
import com.lorravel.frame.widget.NonScrollListView;
import com.lorravel.resource.AlipayHelper;
import com.lorravel.resource.WeChatPayHelper;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;

public class PropertyPaymentActivity extends RootActivity implements AdapterView.OnItemClickListener {

    protected static final int REQUEST_UNION_PAY = 10;
    /**
     * The pay button is enabled only when the entered amount is at least this value. For example,
     * "9.99" leaves it disabled and "10" enables it.
     */
    private static final double MIN_PAY_AMOUNT = 10.00;
    private static final int POST_DELAY_MS = 100;

    private double price = 0;
    private double balance = 0;
    private String chargeIds = null;
    private EditText priceEditor = null;
    private PaymentAdapter methodAdapter = null;
    ScrollView scrollContent = null;

    private EstateData.EstateItem selectedEstate = null;
    private ArrayList<PayData.MethodItem> payMethods = new ArrayList<>();

    /**
     * Created when the field is initialised, with this activity passed as both arguments.
     */
    private PayCallback alipayListener = new PropertyPaymentHandler(this, this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_property_payment;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void readMode() {
        super.readMode();
        chargeIds = getIntent().getStringExtra("extra.ID");
        // Price and balance default to 0 when the extras are absent, which happens when
        // PropertyEntryActivity had no charge data.
        price = getIntent().getDoubleExtra("extra.PRICE", 0);
        balance = getIntent().getDoubleExtra("extra.BALANCE", 0);
        selectedEstate = getIntent().getParcelableExtra("extra.ITEM");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String str;

        switch (requestCode) {
            case REQUEST_UNION_PAY:
                if (resultCode == Activity.RESULT_OK) {
                    str = data.getExtras().getString("pay_result");
                    LogUtils.log(this, Log.INFO,"Union Pay result: " + str);

                    // Compared ignoring case. "success" finishes with RESULT_OK. "fail" and
                    // "cancel" both show the failure toast. A null or any other value shows
                    // nothing and keeps the screen open.
                    if (str != null) {
                        if (str.equalsIgnoreCase("success")) {
                            showToast(R.string.property_pay_success);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else if (str.equalsIgnoreCase("fail")) {
                            showToast(R.string.property_pay_failed);
                        } else if (str.equalsIgnoreCase("cancel")) {
                            showToast(R.string.property_pay_failed);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onEvent(Object event) {
        if (event == EventMessages.EventType.PAY_SUCCESS) {
            showToast(R.string.property_pay_success);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (event == EventMessages.EventType.PAY_FAILED) {
            showToast(R.string.property_pay_failed);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.property_payment_button_pay:
                submitPayment();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.property_payment_list_method:
                // Keeps a single selection: every entry is reset, and only the tapped position is
                // checked. For example, tapping position 2 of three entries leaves false, false,
                // true.
                for (int i = 0; i < payMethods.size(); i++) {
                    payMethods.get(i).checked = (i == position);
                }
                methodAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void initViews() {
        scrollContent = (ScrollView) findViewById(R.id.property_payment_scroll_content);

        priceEditor = (EditText) findViewById(R.id.property_payment_editor_price);
        // onDataChanged reads this editor back through getInputPrice to show the amount and gate
        // the pay button.
        addWatchedInput(priceEditor);

        methodAdapter = new PaymentAdapter(this, payMethods);

        NonScrollListView listView;
        listView = (NonScrollListView) findViewById(R.id.property_payment_list_method);
        listView.setAdapter(methodAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDataChanged() {
        TextView textView = (TextView) findViewById(R.id.property_payment_text_subdistrict);
        TextView textView1 = (TextView) findViewById(R.id.property_payment_text_room);

        if (selectedEstate != null) {
            textView.setText(selectedEstate.subdistrictName);
            textView1.setText(selectedEstate.roomName);
        } else {
            textView.setText("-");
            textView1.setText("-");
        }

        textView = (TextView) findViewById(R.id.property_payment_text_payable);
        textView.setText(MoneyFormat.formatDecimal(price));

        textView = (TextView) findViewById(R.id.property_payment_text_price);
        // The shown amount and the threshold check both use getInputPrice, so text that does not
        // parse counts as 0 and the button stays disabled.
        textView.setText(MoneyFormat.formatYuan(getInputPrice()));

        View button = findViewById(R.id.property_payment_button_pay);
        button.setEnabled(getInputPrice() >= MIN_PAY_AMOUNT);
    }

    @Override
    protected boolean shouldDelayLoad() {
        PayData.MethodInfo info = PayData.getCachedMethodList();
        if (info != null && info.hasData()) {
            showPayMethods(info.listMethodItems);
            return true;
        }
        return false;
    }

    @Override
    protected void onLoadData(int reason) {
        PayData.getMethodList(this, new PropertyPaymentMethodListener(this));
    }

    void showPayMethods(ArrayList<PayData.MethodItem> items) {
        // The balance entry is built fresh on every call, checked and carrying the balance from
        // the intent. Because the list is cleared and this entry goes first, each reload resets
        // the selection to balance.
        PayData.MethodItem item = new PayData.MethodItem();
        item.checked = true;
        item.balancePay = true;
        item.balancePrice = balance;
        item.name = getString(R.string.property_method_balance);

        payMethods.clear();
        payMethods.add(item);
        if (items != null) {
            payMethods.addAll(items);
        }

        methodAdapter.notifyDataSetChanged();
        // The scroll task is posted 100 ms after the adapter is notified, so it runs after the new
        // rows have been handed to the list.
        postTaskDelayed(new PropertyPaymentScrollRunnable(this), POST_DELAY_MS);
    }

    private double getInputPrice() {
        if (priceEditor != null) {
            try {
                // Double.parseDouble accepts text such as "12.5". An empty field or "abc" throws
                // and falls through to 0.
                return Double.parseDouble(priceEditor.getText().toString());
            } catch (Exception e) {
                // not a valid number, treated as zero
            }
        }
        return 0;
    }

    private int getSelectedMethodType() {
        for (PayData.MethodItem item : payMethods) {
            if (item.checked) {
                return item.getMethodType();
            }
        }
        // 0 is returned when nothing is checked, the same value that sends submitPayment to
        // checkBalance.
        return 0;
    }

    private String getSelectedMethodId() {
        for (PayData.MethodItem item : payMethods) {
            if (item.checked) {
                return item.id;
            }
        }
        return null;
    }

    private void submitPayment() {
        int type = getSelectedMethodType();
        // A type of 0 never generates an order. checkBalance only shows a toast, and only when the
        // balance is not above zero.
        if (type == 0) {
            checkBalance();
            return;
        }

        PropertyData.PropertyParam param = new PropertyData.PropertyParam();
        // The order uses the amount typed in the editor, not the amount payable from the intent.
        // The room id is added only when a room was passed in.
        param.price = getInputPrice();
        param.chargeIds = chargeIds;
        param.methodId = getSelectedMethodId();
        if (selectedEstate != null) {
            param.roomId = selectedEstate.id;
        }

        showLoading();
        // PropertyPaymentOrderListener receives the method type together with the generated order.
        PropertyData.genOrder(this, param, new PropertyPaymentOrderListener(this, type));
    }

    private void checkBalance() {
        if (! (balance > 0)) {
            showToast(R.string.property_error_balance);
        }
    }

    void payWithAlipay(PropertyData.OrderResult info) {
        // Each payWith method does nothing when the order is null or has no data.
        if (info != null && info.hasData()) {
            AlipayHelper.AlipayConfig config = new AlipayHelper.AlipayConfig();
            config.sellerId = info.data.sellerId;
            config.partnerId = info.data.partnerAlipay;
            config.publicKey = info.data.publicKey;
            config.privateKey = info.data.privateKey;
            config.notifyUrl = info.data.notifyUrl;
            // The helper's configuration is set from the order data before the pay call.
            AlipayHelper.setConfig(config);

            AlipayHelper.AlipayOrderInfo orderInfo = new AlipayHelper.AlipayOrderInfo();
            orderInfo.title = info.data.title;
            orderInfo.content = info.data.content;
            orderInfo.orderNumber = info.data.orderNumber;
            // The amount sent to Alipay is read from the editor again at this moment.
            orderInfo.price = getInputPrice();
            new AlipayHelper().pay(this, alipayListener, orderInfo);
        }
    }

    void payWithUnionPay(PropertyData.OrderResult info) {
        if (info != null && info.hasData()) {
            showLoading();
            // The UnionPay details are fetched from the order's URL by UnionPayListener. The final
            // outcome is handled under REQUEST_UNION_PAY in onActivityResult.
            PayData.getUnionInfo(getActivityContext(), info.data.unionPayUrl, new UnionPayListener(this));
        }
    }

    void payWithWechat(PropertyData.OrderResult info) {
        if (info != null && info.hasData()) {
            // Checked against the order's own appId. If WeChat Pay is not available, only a toast
            // is shown.
            if (WeChatPayHelper.isWeChatPayAvailable(this, info.data.appId)) {
                PayReq req = new PayReq();

                req.appId = info.data.appId;
                req.partnerId = info.data.partnerWechat;
                req.prepayId = info.data.prePayId;
                req.nonceStr = info.data.nonceValue;
                req.timeStamp = info.data.timestamp;
                req.packageValue = info.data.packageValue;
                req.sign = info.data.sign;
                // Each PayReq field is copied from the order data, except extData, which is a
                // fixed string.
                req.extData = "app data";

                WeChatPayHelper.sendPayRequest(getActivityContext(), req);
            } else {
                showToast(R.string.share_wechat_not_support);
            }
        }
    }

}
