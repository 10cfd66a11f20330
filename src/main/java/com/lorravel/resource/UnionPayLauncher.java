package com.lorravel.resource;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionPayLauncher {

    // Hands the transaction number over to the UnionPay SDK, which opens its payment screen.
    // Mode "00" is UnionPay's production environment.
    public static void startPayment(Activity activity, String tn) {
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "00");
    }

}
