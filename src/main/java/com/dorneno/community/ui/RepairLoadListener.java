/*
 * Delivers one repair list answer into the fragment for the page it was created for. It then sets
 * the footer from the item count and from whether the answer succeeded.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.RepairData;

class RepairLoadListener implements BaseData.Listener {
    
    RepairLoadListener(RepairListFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    final RepairListFragment fragment;
    /**
     * Captured at request time, so the answer fills the page it was asked for.
     */
    final int page;

    @Override
    public void onResponse(Object object) {
        RepairData.RepairInfo repairInfo = (RepairData.RepairInfo) object;
        onRepairsLoaded(repairInfo);
    }

    public void onRepairsLoaded(RepairData.RepairInfo repairInfo) {
        fragment.hideLoading();
        if (repairInfo != null && repairInfo.hasData()) {
            fragment.setPageData(page, repairInfo.getPageCount(), repairInfo.listRepairItems);
        } else {
            // Without data, only the refresh state ends and any existing rows stay.
            fragment.completeRefresh();
        }
                
        // The third flag is true whenever RepairData.isSuccess rejects the answer, and the second
        // flag is always false here.
        fragment.setFooterState(!fragment.hasItems(), false, RepairData.isSuccess(repairInfo) ? false : true);
    }

    @Override
    public void onFailure(Throwable t, boolean internet) {
        t.printStackTrace();
        fragment.hideLoading();
        fragment.completeRefresh();
        // On failure, the network hint follows the connection state at this moment.
        fragment.setFooterState(!fragment.hasItems(), !fragment.isNetworkAvailable(), true);
    }
}
