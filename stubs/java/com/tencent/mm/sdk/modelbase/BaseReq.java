// Stand-in for the WeChat SDK (libammsdk), not the real SDK: the common base of the requests
// that IWXAPI.sendReq takes. Only the member the app sets is here.
package com.tencent.mm.sdk.modelbase;

/**
 * A request handed to WeChat.
 */
public abstract class BaseReq {
    /** Caller's id for the request; WeChat hands it back with the answer. */
    public String transaction;
}
