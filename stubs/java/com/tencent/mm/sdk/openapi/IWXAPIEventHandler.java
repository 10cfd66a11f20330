// Stand-in for the WeChat SDK (libammsdk), not the real SDK: the app's side of WeChat's answers,
// with the member IWXAPI.handleIntent calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Takes WeChat's answers.
 */
public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
