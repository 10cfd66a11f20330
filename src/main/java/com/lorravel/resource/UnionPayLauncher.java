package com.lorravel.resource;

import android.app.Activity;

import com.unionpay.uppay.PayActivity;

public class UnionPayLauncher {

    // Hands the transaction number over to the UnionPay SDK, which opens its payment screen.
    public static void startPayment(Activity activity, String tn) {
        com.unionpay.a_2.a(activity, PayActivity.class, null, null, tn, "");
    }

}
