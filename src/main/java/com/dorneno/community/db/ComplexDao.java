/*
 * Holds the single settings row and exposes static checks that read it through a fresh DAO.
 */
package com.dorneno.community.db;

import android.content.Context;

import com.dorneno.community.api.AppConfig;
import com.dorneno.community.db.bean.BaseBean;
import com.dorneno.community.db.bean.ComplexBean;

public class ComplexDao extends BaseDao<ComplexBean> {

    public ComplexDao(Context context) {
        super(context);
    }

    @Override
    public Class<? extends BaseBean> getBeanClass() {
        return ComplexBean.class;
    }

    @Override
    public ComplexBean newBean() {
        ComplexBean bean = new ComplexBean();
        bean.setId(DATABASE_ID_DEFAULT);
        createOrUpdateBean(bean);
        return bean;
    }

    public static boolean isIgnoreBle(Context context) {
        ComplexBean complexBean = new ComplexDao(context).getBean();
        return complexBean.isIgnoreBle();
    }

    public static boolean isWizardChanged(Context context) {
        ComplexBean complexBean = new ComplexDao(context).getBean();
        // True when the stored wizard version differs from AppConfig.defaultPage in either
        // direction; a newly created row holds whatever default the bean gives that field.
        return complexBean.getWizardVersion() != AppConfig.defaultPage;
    }

}
