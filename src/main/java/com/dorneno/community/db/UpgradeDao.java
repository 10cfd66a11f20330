/*
 * Binds the generic DAO to UpgradeBean and keeps one row under the default id, which newBean
 * writes to the table when getBean finds it missing.
 */
package com.dorneno.community.db;

import android.content.Context;

import com.dorneno.community.db.bean.BaseBean;
import com.dorneno.community.db.bean.UpgradeBean;

public class UpgradeDao extends BaseDao<UpgradeBean> {

    public UpgradeDao(Context context) {
        super(context);
    }

    @Override
    public Class<? extends BaseBean> getBeanClass() {
        return UpgradeBean.class;
    }

    @Override
    public UpgradeBean newBean() {
        UpgradeBean bean = new UpgradeBean();
        bean.setId(DATABASE_ID_DEFAULT);
        createOrUpdateBean(bean);
        return bean;
    }

}
