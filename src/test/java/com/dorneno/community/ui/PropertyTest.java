/*
 * Covers the property-fee screens: the entry screen listing unpaid charges by month, the payment
 * screen with its pay methods, and the paid-order list with its detail. Navigation starts at
 * Main's first tab and follows each screen in turn, advancing time so server replies arrive.
 * Payment checks read what each pay path handed to its SDK class — PayTask.receivedOrders,
 * WXAPIFactory.sentRequests, or the UnionPay screen's result — then read orders and charges back
 * from the Store. Tests that change shared store state, namely a charge's paidBy or the member's
 * balance, restore it in a finally block so later tests see the seed fees again.
 */
package com.dorneno.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorneno.community.AppDriver;
import com.dorneno.community.AppTest;
import com.dorneno.community.R;
import com.dorneno.community.data.PayData;
import com.dorneno.community.data.PropertyData;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.helper.MoneyFormat;
import com.dorneno.community.server.Seed;
import com.dorneno.community.server.Store;
import com.dorneno.community.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Property fees of the member's room: the unpaid months, paying them, and the paid orders. */
public class PropertyTest extends AppTest {

    private static MainActivity logIn() {
        return (MainActivity) AppDriver.logIn(Seed.MEMBER_MOBILE, Seed.MEMBER_PASSWORD);
    }

    private static PropertyEntryActivity openEntry() {
        return openEntry(logIn());
    }

    private static PropertyEntryActivity openEntry(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.sky_tab_layout_tab)).getChildAt(0)
                .findViewById(R.id.tenement_layout_property).performClick();
        // The property tile sits in the view of the first tab. follow then yields the entry
        // screen, and one second lets its fees load.
        PropertyEntryActivity entry = (PropertyEntryActivity) AppDriver.follow(main);
        AppDriver.advance(Duration.ofSeconds(1));
        return entry;
    }

    private static PropertyPaymentActivity openPayment(PropertyEntryActivity entry) {
        entry.findViewById(R.id.property_entry_button_pay).performClick();
        PropertyPaymentActivity payment = (PropertyPaymentActivity) AppDriver.follow(entry);
        AppDriver.advance(Duration.ofSeconds(1));
        return payment;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the pay method of that code (null for the balance) and taps Pay. */
    private static void pay(PropertyPaymentActivity payment, String code) {
        ListView methods = (ListView) payment.findViewById(R.id.property_payment_list_method);
        // Clicks every method that matches: the one flagged balancePay when code is null,
        // otherwise the one with that code. If several match, the last click wins; if none match,
        // Pay is tapped with whatever method the screen had selected.
        for (int i = 0; i < methods.getCount(); i++) {
            PayData.MethodItem method = (PayData.MethodItem) methods.getItemAtPosition(i);
            if (code == null ? method.balancePay : code.equals(method.code)) {
                // A null view is passed, so this relies on the list's click handling using only
                // the position.
                methods.performItemClick(null, i, 0);
            }
        }
        payment.findViewById(R.id.property_payment_button_pay).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
    }

    private static List<Store.Order> ordersOfHome() {
        Store store = AppDriver.server().store();
        // Orders are those of the seed member's default house; callers take the last element as
        // the newest one.
        int home = store.memberByMobile(Seed.MEMBER_MOBILE).defaultHouseId;
        List<Store.Order> orders = new ArrayList<>();
        for (Store.Order order : store.orders.values()) {
            if (order.houseId == home) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** Pays by UnionPay, whose stand-in answers unpaid, and returns the order the server made. */
    private static Store.Order payByUnionPay(PropertyPaymentActivity payment) {
        int before = ordersOfHome().size();
        pay(payment, "unionPay");
        // The request is peeked before follow, so the bank screen's result can be delivered back
        // for that same request.
        Intent request = shadowOf(payment).peekNextStartedActivity();
        Activity bank = AppDriver.follow(payment);
        // Feeds the UnionPay screen's result code and intent back to the payment screen, as
        // Android does on return.
        shadowOf(payment).receiveResult(request, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        List<Store.Order> orders = ordersOfHome();
        // Each payment attempt must create exactly one new order for the home.
        assertEquals(before + 1, orders.size());
        return orders.get(orders.size() - 1);
    }

    @Test
    public void unpaidFeesOfTheRoomShowByMonth() {
        PropertyEntryActivity entry = openEntry();
        assertEquals("101", text(entry, R.id.property_header_text_room));
        // The payable total 275.50 is spread over three charges: two in the first month and one in
        // the second, as the counts below show.
        assertEquals("275.50", text(entry, R.id.property_header_text_payable));
        assertEquals("50.00", text(entry, R.id.property_header_text_balance));
        ExpandableListAdapter months = ((ExpandableListView) entry.findViewById(R.id.pull_refresh_expand_list_view))
                .getExpandableListAdapter();
        assertEquals(2, months.getGroupCount());
        assertEquals(2, months.getChildrenCount(0));
        assertEquals(1, months.getChildrenCount(1));
        assertTrue(entry.findViewById(R.id.property_entry_button_pay).isEnabled());
    }

    @Test
    public void payRunsTheChosenMethodToStandInsThatAnswerUnpaid() throws Exception {
        PropertyPaymentActivity payment = openPayment(openEntry());
        // Four pay methods are listed. The amount typed next is the full payable total.
        assertEquals(4, ((ListView) payment.findViewById(R.id.property_payment_list_method)).getCount());
        ((EditText) payment.findViewById(R.id.property_payment_editor_price)).setText("275.50");

        Store.Order order = payByUnionPay(payment);
        assertEquals(275.50, order.money, 0.001);
        // The UnionPay order must carry the full 275.50 and all three unpaid charge ids.
        assertEquals(3, order.chargeIds.size());
        assertEquals(payment.getString(R.string.property_pay_failed), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        pay(payment, "wechatPay");
        Store.Order wechat = ordersOfHome().get(ordersOfHome().size() - 1);
        PayReq request = (PayReq) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        // The WeChat prepay id is expected to be "wx" followed by the newest order's number. No
        // toast shows until WXPayEntryActivity starts, finishes at once, and reports failure.
        assertEquals("wx" + wechat.orderNo, request.prepayId);
        assertNull(ShadowToast.getTextOfLatestToast());
        Activity answer = AppDriver.follow(payment);
        assertEquals(WXPayEntryActivity.class, answer.getClass());
        assertTrue(answer.isFinishing());
        assertEquals(payment.getString(R.string.property_pay_failed), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        pay(payment, "alipay");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("nothing was paid"));
        String alipay = PayTask.receivedOrders.get(PayTask.receivedOrders.size() - 1);
        assertTrue(alipay.contains("&out_trade_no=\"" + ordersOfHome().get(ordersOfHome().size() - 1).orderNo + "\""));
        // Everything before the sign parameter is the signed text. The value starts 7 characters
        // later, just past the quote, and runs to the next quote. It is URL-decoded,
        // Base64-decoded, and verified with SHA1WithRSA against the store's Alipay public key.
        int sign = alipay.indexOf("&sign=\"");
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initVerify(AppDriver.server().store().alipayKeys.getPublic());
        signature.update(alipay.substring(0, sign).getBytes("UTF-8"));
        String signed = URLDecoder.decode(alipay.substring(sign + 7, alipay.indexOf('"', sign + 7)), "UTF-8");
        assertTrue(signature.verify(Base64.getDecoder().decode(signed)));

        assertFalse(payment.isFinishing());
        // None of the three attempts paid anything: both orders are unpaid and no charge has
        // paidBy set.
        assertFalse(order.paid || wechat.paid);
        for (int chargeId : order.chargeIds) {
            assertNull(AppDriver.server().store().charges.get(chargeId).paidBy);
        }
    }

    @Test
    public void paidOrdersListWithTheirFees() {
        Store store = AppDriver.server().store();
        MainActivity main = logIn();
        PropertyEntryActivity entry = openEntry(main);
        PropertyPaymentActivity payment = openPayment(entry);
        ((EditText) payment.findViewById(R.id.property_payment_editor_price)).setText("275.50");
        Store.Order order = payByUnionPay(payment);
        try {
            // settleOrder marks the order paid on the server. The payment screen is closed by
            // hand, since no successful result reached it.
            assertTrue(store.settleOrder(order.orderNo));
            payment.finish();

            entry.findViewById(R.id.sky_action_bar_text_action_right).performClick();
            PropertyOrderListActivity orders = (PropertyOrderListActivity) AppDriver.follow(entry);
            AppDriver.advance(Duration.ofSeconds(1));
            ListView list = (ListView) orders.findViewById(R.id.pull_refresh_list_view);
            PropertyData.OrderItem paid = (PropertyData.OrderItem) list.getItemAtPosition(0);
            assertEquals(order.orderNo, paid.id);
            // The paid order is listed first, under its order number and named by its pay method.
            assertEquals("UnionPay", paid.name);

            list.performItemClick(null, 0, 0);
            PropertyDetailListActivity detail = (PropertyDetailListActivity) AppDriver.follow(orders);
            AppDriver.advance(Duration.ofSeconds(1));
            // The detail screen shows one row per charge of the order.
            assertEquals(order.chargeIds.size(), detail.getDataList().size());

            entry.finish();
            PropertyEntryActivity after = openEntry(main);
            AppDriver.advance(Duration.ofSeconds(3));
            // A fresh entry screen opened from the same Main must show nothing payable and a
            // disabled Pay button.
            assertEquals("0.00", text(after, R.id.property_header_text_payable));
            assertFalse(after.findViewById(R.id.property_entry_button_pay).isEnabled());
        } finally {
            for (int chargeId : order.chargeIds) {
                // Clears paidBy on each settled charge, so later tests again find 275.50 unpaid.
                store.charges.get(chargeId).paidBy = null;
            }
        }
    }

    @Test
    public void payNeedsAtLeastTenAndAnEmptyBalanceIsRefused() {
        Store.Member member = AppDriver.server().store().memberByMobile(Seed.MEMBER_MOBILE);
        double balance = member.balance;
        // The balance is zeroed for this test and restored in finally.
        member.balance = 0;
        try {
            PropertyPaymentActivity payment = openPayment(openEntry());
            EditText price = (EditText) payment.findViewById(R.id.property_payment_editor_price);
            // 9.99 keeps Pay disabled and 10 enables it, so the minimum amount is ten.
            price.setText("9.99");
            assertFalse(payment.findViewById(R.id.property_payment_button_pay).isEnabled());
            price.setText("10");
            assertTrue(payment.findViewById(R.id.property_payment_button_pay).isEnabled());
            assertEquals(MoneyFormat.formatYuan(10), text(payment, R.id.property_payment_text_price));

            int orders = ordersOfHome().size();
            // Paying from an empty balance is refused with the balance toast, before any order is
            // created on the server.
            pay(payment, null);
            assertEquals(payment.getString(R.string.property_error_balance), ShadowToast.getTextOfLatestToast());
            assertEquals(orders, ordersOfHome().size());
        } finally {
            member.balance = balance;
        }
    }

    @Test
    public void paymentResultsCloseThePaymentOnlyWhenPaid() {
        PropertyEntryActivity entry = openEntry();
        entry.findViewById(R.id.property_entry_button_pay).performClick();
        // The intent is kept so the entry screen can later receive the payment result for it.
        Intent toPayment = shadowOf(entry).peekNextStartedActivity();
        PropertyPaymentActivity payment = (PropertyPaymentActivity) AppDriver.follow(entry);

        // onActivityResult is called directly with the UnionPay request code. A "cancel" result
        // shows failure and keeps the screen open, while "success" shows success, finishes it, and
        // sets RESULT_OK.
        payment.onActivityResult(PropertyPaymentActivity.REQUEST_UNION_PAY, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "cancel"));
        assertEquals(payment.getString(R.string.property_pay_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());

        payment.onActivityResult(PropertyPaymentActivity.REQUEST_UNION_PAY, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "success"));
        assertEquals(payment.getString(R.string.property_pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());

        PropertyPaymentActivity again = openPayment(entry);
        // A second payment screen also closes when PAY_SUCCESS is posted on the default EventBus.
        EventBus.getDefault().post(EventMessages.EventType.PAY_SUCCESS);
        assertTrue(again.isFinishing());
        shadowOf(entry).receiveResult(toPayment, Activity.RESULT_OK, null);
        // On the RESULT_OK return, the entry screen disables Pay at once. After a second Pay is
        // enabled again, since nothing was settled on the server and the fees are still due.
        assertFalse(entry.findViewById(R.id.property_entry_button_pay).isEnabled());
        AppDriver.advance(Duration.ofSeconds(1));
        assertTrue(entry.findViewById(R.id.property_entry_button_pay).isEnabled());
    }
}
