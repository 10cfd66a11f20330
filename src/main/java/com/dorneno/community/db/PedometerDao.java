/*
 * Reads step records from the pedometer table and sums their step counts. The sum covers either
 * all rows or only rows whose sync column is false, and either the whole history or only records
 * after the day boundary from DateUtils.
 */
package com.dorneno.community.db;

import android.content.Context;

import com.dorneno.community.db.bean.BaseBean;
import com.dorneno.community.db.bean.PedometerBean;
import com.dorneno.community.helper.DateUtils;

import java.util.List;

public class PedometerDao extends BaseDao<PedometerBean> {

    public PedometerDao(Context context) {
        super(context);
    }

    @Override
    public Class<? extends BaseBean> getBeanClass() {
        return PedometerBean.class;
    }

    @Override
    public PedometerBean newBean() {
        PedometerBean bean = new PedometerBean();
        return bean;
    }

    public List<PedometerBean> getBeanList(boolean sync){
        // Equality filter on the sync column through queryForEq.
        return getBeanList("sync", sync);
    }

    public int getTodayStep(boolean sync){
        // A record counts only if its start time is strictly greater than this boundary.
        long startOfDay = DateUtils.getDayBoundaryMillis(false);
        int step = 0;
        // Passing true selects only rows stored with sync false; the flag picks whether to filter,
        // not the value matched.
        List<PedometerBean> list = sync ? getBeanList(false) : getBeanList();
        if(list != null){
            for(PedometerBean bean : list){
                if(bean.getStartTime() > startOfDay){
                    step += bean.getStep();
                }
            }
        }

        return step;
    }

    public int getTotalStep(boolean sync){

        int step = 0;
        List<PedometerBean> list = sync ? getBeanList(false) : getBeanList();
        if(list != null){
            for(PedometerBean bean : list){
               step += bean.getStep();
            }
        }

        return step;
    }


}
