/*
 * Completes a request started from the main screen by hiding the loader and then logging out
 * through the account helper. The same thing happens whether the server replied or the request
 * failed. The response content, including a null one, is never read.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.helper.AccountHelper;

/**
 * 主界面结果监听器
 */
class MainResultListener implements BaseData.Listener {
    final MainActivity activity;

    MainResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        handleResult((BaseData.ResultInfo) data);
    }

    public void handleResult(BaseData.ResultInfo info) {
        activity.dismissLoading();
        AccountHelper.logout(activity);
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
        AccountHelper.logout(activity);
    }
}
