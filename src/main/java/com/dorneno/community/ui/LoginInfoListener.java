/*
 * Handles the login response that carries ticket values. When the response has data, both tickets
 * are written into the stored account, and the service ticket is passed to the login activity so
 * login can proceed. The loader is not hidden on that path. A response without data, a null
 * response, or a failure hides the loader and shows a message.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;

/**
 * 登录信息加载监听器
 */
class LoginInfoListener implements BaseData.Listener {
    final LoginActivity activity;

    LoginInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        handleLoginInfo((AccountData.LoginInfo) data);
    }

    public void handleLoginInfo(AccountData.LoginInfo info) {
        if (info != null) {
            if (info.hasData()) {
                // The current account bean is read, only its two ticket fields are set, and the
                // same bean is written back.
                AccountDao accountDao = new AccountDao(activity.getActivityContext());
                AccountBean account = accountDao.getBean();
                account.setTicketGrant(info.data.ticketGrant);
                account.setTicketService(info.data.ticketService);
                accountDao.updateBean(account);
                activity.applyTicketService(info.data.ticketService);
            } else {
                // A response without data shows the server's own message.
                activity.showToast(info.message);
                activity.dismissLoading();
            }
        } else {
            activity.dismissLoading();
            // A null response falls back to the generic login-failed text.
            activity.showToast(R.string.account_login_failed);
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
        // A timeout gets its own login timeout message, separate from other failures.
        if (isTimeoutError) {
            activity.showToast(R.string.account_login_timeout);
        } else {
            activity.showToast(R.string.account_login_failed);
        }
    }
}
