// Stand-in for Alipay's SDK, not the real SDK: the task the app hands a signed order to. Alipay
// is billing and can't be had here: each order is kept in receivedOrders, where a run can read
// what was handed over, and answered at once as unpaid, with Alipay's status 4000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pays one order string for an activity and returns Alipay's result string.
 */
public class PayTask {

    /** Every order handed to any task, oldest first. */
    public static final List<String> receivedOrders = Collections.synchronizedList(new ArrayList<String>());

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        receivedOrders.add(orderInfo);
        return "resultStatus={4000};memo={Alipay is not available, nothing was paid};result={}";
    }
}
