package com.dorneno.community.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorneno.community.R;
import com.dorneno.community.api.AppConfig;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.db.AccessDao;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccessBean;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.ui.LoginActivity;
import com.lorravel.frame.app.AppManager;
import com.lorravel.frame.util.EventBusUtil;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.util.ToastUtils;

import java.util.List;

public class AccountHelper {
    public interface AccountCallback {
        void onSuccess(AccountBean accountBean);

        void onFailure(boolean unauthorized);
    }

    public static void refreshAccountInfo(Context context, boolean notifyChanges, AccountCallback accountCallback) {
        AccountData.getInfo(context, new AccountInfoListener(context, notifyChanges, accountCallback));
    }

    public static void logout(Activity activity) {
        AccountDao accountDao = new AccountDao(activity);
        AccountBean accountBean = accountDao.getBean();
        accountBean.setLogin(false);
        accountBean.setPassword(null);
        accountBean.setTicketGrant(null);
        accountBean.setTicketService(null);
        accountBean.setToken(null);

        accountDao.updateBean(accountBean);
        EventBusUtil.postEvent(EventMessages.EventType.ACCOUNT_LOGOUT);
        activity.sendBroadcast(new Intent(AppConfig.ACTION_ACCOUNT_UPDATED));

        AppManager.getInstance().finishAllActivities();

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static int getIdentityType(Context context) {
        AccountDao accountDao = new AccountDao(context);
        AccountBean accountBean = accountDao.getBean();
        return accountBean.getIdentityType();
    }

    // Identity type 0 is the owner.
    public static boolean isOwner(Context context) {
        return getIdentityType(context) == 0;
    }

    // Identity type 2 is a visitor without a verified identity.
    public static boolean isVisitor(Context context) {
        return getIdentityType(context) == 2;
    }

    public static boolean checkIdentityAllowed(Context context, boolean ownerOnly) {
        if (ownerOnly && !isOwner(context)) {
            ToastUtils.showToast(context, R.string.generic_invalid_identity_owner);
            return false;
        }

        if (isVisitor(context)) {
            ToastUtils.showToast(context, R.string.generic_invalid_identity);
            return false;
        }

        return true;
    }

    public static boolean isAccessEnabled2(Context context) {
        AccountDao accountDao = new AccountDao(context);
        AccountBean accountBean = accountDao.getBean();
        return accountBean.isAccessEnabled();
    }

    public static boolean hasAccessSerial(Context context, String serialNumber) {
        if (StringUtils.isNotEmpty(serialNumber)) {
            AccessDao accessDao = new AccessDao(context);
            List<AccessBean> beanList = accessDao.getBeanList();
            if (beanList == null) {
                return false;
            }

            for (AccessBean bean : beanList) {
                if (StringUtils.endsWith(bean.getSerialNumber(), serialNumber)) {
                    return true;
                }
            }

        }

        return false;
    }

    public static AccessBean findAccessBySerial(Context context, String serialNumber) {
        if (StringUtils.isNotEmpty(serialNumber)) {
            AccessDao accessDao = new AccessDao(context);
            List<AccessBean> beanList = accessDao.getBeanList();
            if (beanList == null) {
                return null;
            }

            for (AccessBean bean : beanList) {
                if (StringUtils.endsWith(bean.getSerialNumber(), serialNumber)) {
                    return bean;
                }
            }
        }

        return null;
    }
}
