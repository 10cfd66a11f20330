/*
 * Stores a freshly fetched SportInfo on a NeighbourSportActivity and mirrors it into the locally
 * persisted SportBean through SportDao. A reply without data is ignored, so the activity's
 * previous sportInfo and the stored bean stay as they were. After the bean is written, the
 * activity's step counter is configured from the same figures, and onDataChanged lets the activity
 * redraw.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.SportData;
import com.dorneno.community.db.SportDao;
import com.dorneno.community.db.bean.SportBean;

class NeighbourSportInfoListener implements BaseData.Listener {

    final NeighbourSportActivity activity;

    NeighbourSportInfoListener(NeighbourSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object info) {
        handleSportInfo((SportData.SportInfo) info);
    }

    public void handleSportInfo(SportData.SportInfo info) {
        if (info != null && info.hasData()) {
            this.activity.sportInfo = info;
            SportDao dao = new SportDao(this.activity.getActivityContext());
            SportBean bean = dao.getBean();
            bean.setTodayStep(info.data.todayStep);
            bean.setTotalStep(info.data.totalStep);
            bean.setImageUrl(info.data.imageUrl);
            bean.setTimestamp(System.currentTimeMillis());
            // The event fields are set to null when the reply has no event, so an event saved by
            // an earlier reply does not stay in the bean.
            if (info.hasEvent()) {
                bean.setEventTitle(info.data.eventInfo.title);
                bean.setIconUrl(info.data.eventInfo.imageUrl);
                bean.setPageUrl(info.data.eventInfo.pageUrl);
            } else {
                bean.setEventTitle(null);
                bean.setIconUrl(null);
                bean.setPageUrl(null);
            }
            dao.updateBean(bean);
            this.activity.stepCounter.configure(info.data.todayStep, info.data.totalStep);
            this.activity.onDataChanged();
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
    }

}
