/*
 * Keeps one account row under the default id. The static login and subdistrict checks open a fresh
 * DAO on each call to read that row.
 */
package com.dorneno.community.db;

import android.content.Context;

import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.db.bean.BaseBean;

public class AccountDao extends BaseDao<AccountBean> {

    public AccountDao(Context context) {
        super(context);
    }

    @Override
    public Class<? extends BaseBean> getBeanClass() {
        return AccountBean.class;
    }

    @Override
    public AccountBean newBean() {
        AccountBean bean = new AccountBean();
        bean.setId(DATABASE_ID_DEFAULT);
        createOrUpdateBean(bean);
        return bean;
    }

    public static boolean isLogin(Context context) {
        AccountBean bean = getBean(context);
        if (bean != null) {
            return bean.isLogin();
        } else {
            return false;
        }
    }

    public static boolean hasSubdistrict(Context context) {
        AccountBean bean = getBean(context);
        if (bean != null) {
            return bean.hasSubdistrict();
        } else {
            return false;
        }
    }

    /**
     * A new AccountDao per call is cheap to set up because DatabaseHelper is a singleton and its
     * DAOs are cached by class name.
     */
    private static AccountBean getBean(Context context) {
        AccountBean bean = new AccountDao(context).getBean();
        return bean;
    }
}
