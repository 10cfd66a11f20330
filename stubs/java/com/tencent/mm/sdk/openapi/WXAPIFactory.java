// Stand-in for the WeChat SDK (libammsdk), not the real SDK. Its API answers as a phone with
// WeChat installed would: shares are taken and kept in sentRequests, where a run can read what
// was shared. Payment is billing and never happens here: a PayReq is kept too and answered at
// once as not paid, through the event the app's payment screen reads (WeChat's answer would
// reach the app's WXPayEntryActivity, which is not among its files).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.dorneno.community.event.EventMessages;
import com.lorravel.frame.util.EventBusUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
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

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    private static class StandInApi implements IWXAPI {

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
                EventBusUtil.post(EventMessages.EventType.PAY_FAILED);
            }
            return true;
        }
    }
}
