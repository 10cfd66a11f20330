/*
 * Handles the token response after the user submits a phone number and password, keeping those
 * parameters so they can be saved. With data, it marks the stored account as logged in and saves
 * the phone, password and token. It re-registers the API endpoints when the phone differs from the
 * stored one, broadcasts an account update, and asks the activity to check the connection. A
 * response without data only shows its message, and a failure shows a timeout or login-failed
 * message.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;
import com.lorravel.frame.util.StringUtils;

/**
 * 令牌信息加载监听器
 */
class LoginTokenListener implements BaseData.Listener {
    final LoginActivity activity;
    final AccountData.LoginParam param;

    LoginTokenListener(LoginActivity activity, AccountData.LoginParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onResponse(Object data) {
        handleTokenInfo((AccountData.TokenInfo) data);
    }

    public void handleTokenInfo(AccountData.TokenInfo info) {
        activity.dismissLoading();
        if (info != null) {
            if (info.hasData()) {
                AccountDao accountDao = new AccountDao(activity.getActivityContext());
                AccountBean account = accountDao.getBean();
                // The comparison must happen before setPhone overwrites the stored phone. Checking
                // afterwards would always find the phones equal and skip endpoint registration.
                // For example, stored phone A and submitted phone B give true.
                boolean accountChanged = !StringUtils.isEqual(account.getPhone(), param.phone);
                account.setLogin(true);
                account.setPhone(param.phone);
                account.setPassword(param.password);
                // When the response has no data body, the token already on the bean is kept.
                if (info.data != null) {
                    account.setToken(info.data.token);
                }
                accountDao.updateBean(account);
                if (accountChanged) {
                    ApiEndpoints.registerEndpoints(activity.getActivityContext());
                }
                // The broadcast is sent only after updateBean, so receivers that read the account
                // see the new values.
                activity.sendBroadcastAction("action.ACCOUNT_UPDATED");
                activity.checkConnection();
            } else {
                activity.showToast(info.message);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
        if (isTimeoutError) {
            activity.showToast(R.string.account_login_timeout);
        } else {
            activity.showToast(R.string.account_login_failed);
        }
    }
}
