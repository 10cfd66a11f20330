/*
 * Binds the generic DAO to SportBean. The first time getBean finds no row, newBean creates one
 * under the default id and saves it.
 */
package com.dorneno.community.db;

import android.content.Context;

import com.dorneno.community.db.bean.BaseBean;
import com.dorneno.community.db.bean.SportBean;

public class SportDao extends BaseDao<SportBean> {

    public SportDao(Context context) {
        super(context);
    }

    @Override
    public Class<? extends BaseBean> getBeanClass() {
        return SportBean.class;
    }

    @Override
    public SportBean newBean() {
        SportBean bean = new SportBean();
        bean.setId(DATABASE_ID_DEFAULT);
        createOrUpdateBean(bean);
        return bean;
    }

}
