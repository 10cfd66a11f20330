// Stand-in for the UnionPay UPPay SDK jar, not the real SDK. Payment is billing: it starts the
// stand-in PayActivity, which pays nothing and answers "fail".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the UnionPay payment screen for a transaction number.
 */
public class UPPayAssistEx {

    /** The request code the payment screen's answer comes back with. */
    private static final int REQUEST_PAY = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
            String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity), REQUEST_PAY);
    }
}
