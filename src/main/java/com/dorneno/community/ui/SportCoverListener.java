/*
 * Applies a new sport cover image returned to NeighbourSportActivity. When the reply has data, the
 * stored SportBean is read through SportDao, only its imageUrl is replaced, and the bean is
 * written back. The other step and event fields therefore keep their saved values, and
 * onDataChanged then lets the activity redraw.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.SportData;
import com.dorneno.community.db.SportDao;
import com.dorneno.community.db.bean.SportBean;

class SportCoverListener implements BaseData.Listener {

    final NeighbourSportActivity activity;

    SportCoverListener(NeighbourSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        handleCoverResult((SportData.CoverResult) result);
    }

    public void handleCoverResult(SportData.CoverResult result) {
        this.activity.dismissLoading();
        if (result != null && result.hasData()) {
            SportDao dao = new SportDao(this.activity.getActivityContext());
            SportBean bean = dao.getBean();
            bean.setImageUrl(result.imageUrl);
            dao.updateBean(bean);
            this.activity.onDataChanged();
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        this.activity.dismissLoading();
        // Unlike the response path, a failure also clears the loading state.
        this.activity.clearLoading();
    }

}
