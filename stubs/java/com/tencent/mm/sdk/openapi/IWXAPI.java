// Stand-in for the WeChat SDK (libammsdk), not the real SDK: the API the app talks to, with the
// members it calls. WXAPIFactory makes the stand-in instance.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Entry to WeChat for one app id.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
