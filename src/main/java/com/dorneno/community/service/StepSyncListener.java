package com.dorneno.community.service;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.db.PedometerDao;
import com.dorneno.community.db.bean.PedometerBean;
import com.dorneno.community.event.EventMessages;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Marks the sent rows as synced once the server took them, then posts PEDOMETER_UPDATED. On a
 * failure the rows stay unsynced and go with the next PEDOMETER_SYNC.
 */
class StepSyncListener implements BaseData.Listener<BaseData.ResultInfo> {

    final PedometerService service;
    final List<PedometerBean> beans;

    StepSyncListener(PedometerService service, List<PedometerBean> beans) {
        this.service = service;
        this.beans = beans;
    }

    @Override
    public void onResponse(BaseData.ResultInfo result) {
        service.syncing = false;
        if (BaseData.isSuccess(result)) {
            PedometerDao dao = new PedometerDao(service.context);
            for (PedometerBean bean : beans) {
                bean.setSync(true);
                dao.updateBean(bean);
            }
            EventBus.getDefault().post(EventMessages.EventType.PEDOMETER_UPDATED);
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeout) {
        service.syncing = false;
        t.printStackTrace();
    }
}
