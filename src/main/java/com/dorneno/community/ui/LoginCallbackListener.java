/*
 * Routes the user once account authentication completes. On success, the returned account decides
 * the destination. An account with a subdistrict goes to the main screen and the login screen
 * closes. An account without one first finishes all activities through the app manager and then
 * opens the binding entry screen. A failure hides the loader and passes the timeout flag to the
 * login screen's own handler.
 */
package com.dorneno.community.ui;

import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.helper.AccountHelper;
import com.lorravel.frame.app.AppManager;

/**
 * 认证回调监听器
 */
class LoginCallbackListener implements AccountHelper.AccountCallback {
    final LoginActivity activity;

    LoginCallbackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AccountBean bean) {
        activity.dismissLoading();
        if (bean.hasSubdistrict()) {
            activity.openActivity(MainActivity.class);
            activity.finish();
        } else {
            AppManager.getInstance().finishAllActivities();
            activity.openActivity(BindEntryActivity.class);
        }
    }

    @Override
    public void onFailure(boolean isTimeoutError) {
        activity.dismissLoading();
        activity.handleFailure(isTimeoutError);
    }
}
