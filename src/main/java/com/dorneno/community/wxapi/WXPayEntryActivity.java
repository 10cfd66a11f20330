package com.dorneno.community.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dorneno.community.api.AppConfig;
import com.dorneno.community.event.EventMessages;
import com.lorravel.frame.util.EventBusUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with its answer to a pay request: hands the answer to the payment screen as
 * PAY_SUCCESS (error code 0) or PAY_FAILED, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, AppConfig.WECHAT_APP_ID_A).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBusUtil.post(resp.errCode == 0 ? EventMessages.EventType.PAY_SUCCESS : EventMessages.EventType.PAY_FAILED);
        finish();
    }
}
