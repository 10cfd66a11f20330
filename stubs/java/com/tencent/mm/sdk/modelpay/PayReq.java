// Stand-in for the WeChat SDK (libammsdk), not the real SDK: the payment request. This is
// billing; the stand-in API never pays (see WXAPIFactory), it only carries the fields the app
// fills in from its order.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * A WeChat Pay request built from the server's prepay order.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
