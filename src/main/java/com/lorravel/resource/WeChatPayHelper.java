/*
 * Checks whether the WeChat app can take payment requests and forwards a prepared PayReq to it,
 * creating a fresh IWXAPI from the given app id on each call.
 */
package com.lorravel.resource;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPayHelper {

    public static boolean isWeChatPayAvailable(Context context, String appId) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appId);
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

    public static void sendPayRequest(Context context, PayReq payReq) {
        // A null request is dropped silently, so the caller gets no signal that nothing was sent.
        if (null == payReq)
            return;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, payReq.appId);
        msgApi.sendReq(payReq);
    }

}
