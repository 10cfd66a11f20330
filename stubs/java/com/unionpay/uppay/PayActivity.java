// Stand-in for the UnionPay UPPay SDK jar, not the real SDK: its payment screen. Payment is
// billing and never happens here: the screen ends at once with "pay_result" = "fail".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Payment screen that answers unpaid.
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        setResult(RESULT_OK, result);
        finish();
    }
}
