/*
 * Binds the generic DAO to AccessBean, so the inherited getBean and list queries read the access
 * table.
 */
package com.dorneno.community.db;

import android.content.Context;

import com.dorneno.community.db.bean.AccessBean;
import com.dorneno.community.db.bean.BaseBean;

public class AccessDao extends BaseDao<AccessBean> {

    public AccessDao(Context context) {
        super(context);
    }

    @Override
    public Class<? extends BaseBean> getBeanClass() {
        return AccessBean.class;
    }

    @Override
    public AccessBean newBean() {
        AccessBean bean = new AccessBean();
        return bean;
    }


}
