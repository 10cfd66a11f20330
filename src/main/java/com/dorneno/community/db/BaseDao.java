/*
 * Generic ORMLite access layer for one bean type. Subclasses name the bean class and build a
 * default bean, and the constructor fetches the cached DAO for that class from the shared
 * DatabaseHelper. Single-row beans are read by the fixed id DATABASE_ID_DEFAULT, with newBean as
 * the fallback. Every operation catches its exceptions, so callers never see a database failure.
 */
package com.dorneno.community.db;

import android.content.Context;

import com.dorneno.community.db.bean.BaseBean;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T extends BaseBean> {

    public abstract Class<? extends BaseBean> getBeanClass();

    public abstract T newBean();

    /**
     * Id of the single row that getBean reads; it is static and non-final, so a change applies to
     * every DAO.
     */
    public static int DATABASE_ID_DEFAULT = 1;

    protected Context mContext = null;
    protected Dao<T, Integer> mDao = null;
    protected DatabaseHelper mDatabaseHelper = null;


    public BaseDao(Context context) {
        this.mContext = context;
        try {
            // If either call throws, mDao stays null and each later operation fails inside its own
            // try block.
            mDatabaseHelper = DatabaseHelper.getInstance(mContext);
            mDao = mDatabaseHelper.getDao(getBeanClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createBean(T bean) {
        try {
            mDao.create(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateBean(T bean) {
        try {
            mDao.update(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdateBean(T bean) {
        try {
            mDao.createOrUpdate(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public T getBean() {
        T bean = null;
        try {
            bean = mDao.queryForId(DATABASE_ID_DEFAULT);
        } catch (Exception e) {
        }

        // A missing row and a failed query both end here. Subclasses that save in newBean create
        // the row as a side effect.
        if (bean == null) {
            return newBean();
        }

        return bean;
    }

    public List<T> getBeanList() {
        List<T> beanList = null;
        try {
            beanList = mDao.queryForAll();
        } catch (Exception e) {
        }

        // Never returns null; an empty list stands for both no rows and a failed query.
        if (beanList == null) {
            return new ArrayList<T>();
        }

        return beanList;
    }

    public List<T> getBeanList(String column, Object value) {
        List<T> beanList = null;
        try {
            beanList = mDao.queryForEq(column, value);
        } catch (Exception e) {
        }

        if (beanList == null) {
            return new ArrayList<T>();
        }

        return beanList;
    }

    public int getListCount() {
        int count = 0;
        // Loads every row just to count them.
        List<T> beanList = getBeanList();
        if (beanList != null) {
            count = beanList.size();
        }

        return count;
    }

    public void clearList() {
        try {
            List<T> beanList = getBeanList();
            // Deletes only the rows read just above; if that read failed, the empty list deletes
            // nothing.
            mDao.delete(beanList);
        } catch (Exception e) {
        }
    }

}
