// Stand-in for the WeChat SDK (libammsdk), not the real SDK: the common base of WeChat's answers
// that IWXAPI.handleIntent hands to the app. Only the member the app reads is here.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request.
 */
public class BaseResp {
    /** 0 when WeChat did what was asked, another value when it did not. */
    public int errCode;
}
