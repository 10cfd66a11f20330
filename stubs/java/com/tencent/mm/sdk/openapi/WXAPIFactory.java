// Stand-in for the WeChat SDK (libammsdk), not the real SDK. Its API answers as a phone with
// WeChat installed would: shares are taken and kept in sentRequests, where a run can read what
// was shared. Payment is billing and never happens here: a PayReq is kept too and answered at
// once as not paid, the way WeChat answers, by starting the app's wxapi.WXPayEntryActivity,
// whose handleIntent hands the answer on.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes the API object for an app id.
 */
public class WXAPIFactory {

    /** Every request sent through any API object, oldest first. */
    public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

    /** The extra of WeChat's answer that carries its error code. */
    private static final String EXTRA_ERROR_CODE = "wxapi.errCode";

    /** The error code of a payment that was not made. */
    private static final int NOT_PAID = -1;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sentRequests.add(req);
            if (req instanceof PayReq) {
                // No payment takes place: the order stays unpaid.
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                answer.putExtra(EXTRA_ERROR_CODE, NOT_PAID);
                context.startActivity(answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERROR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERROR_CODE, NOT_PAID);
            handler.onResp(resp);
            return true;
        }
    }
}
