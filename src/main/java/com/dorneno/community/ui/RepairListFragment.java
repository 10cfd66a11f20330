/*
 * Shows one type of repair records as a pull-to-refresh list. Cached rows for the type fill the
 * default page, further pages are requested through RepairLoadListener, and tapping a row opens
 * its detail. Only the type-1 list reloads when EVALUATE_UPDATED arrives.
 */
package com.dorneno.community.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.RepairAdapter;
import com.dorneno.community.data.RepairData;
import com.dorneno.community.event.EventMessages.EventType;
import com.lorravel.pull.refresh.PullListLayout;

public class RepairListFragment extends PullListLayout<RepairData.RepairItem> {
    
    /**
     * Selects both the cache and the request, so each instance keeps its own list.
     */
    private int repairType = 0;
    
    @Override
    protected void onListItemClick(int position, RepairData.RepairItem item) {
        openRepairDetail(position, item);
    }
    
    public RepairListFragment(Context context, int type) {
        super(context);
        
        repairType = type;
        setupPagerLayout(true);
    }
    
    @Override
    protected boolean usesEventBus() {
        return true;
    }
    
    @Override
    protected int getEmptyTextId() {
        return R.string.empty_hint_repair;
    }
    
    @Override
    protected ArrayAdapter<RepairData.RepairItem> getAdapter() {
        return new RepairAdapter(getContext(), getItemList());
    }
    
    @Override
    public void onEvent(Object event) {
        if (event == EventType.EVALUATE_UPDATED) {
            if (repairType == 1) {
                goToDefaultPage();
            }
        }
    }
    
    protected void openRepairDetail(int position, RepairData.RepairItem item) {
        Intent intent = new Intent(getContext(), RepairDetailActivity.class);
        // The detail opens with the record id and its evaluateId under separate extras.
        intent.putExtra("extra.ID", item.id);
        intent.putExtra("extra.UUID", item.evaluateId);
        startIntent(intent);
    }
    
    @Override
    public boolean canLoadPage(int page) {
        RepairData.RepairInfo repairInfo = RepairData.getCachedList(repairType);

        // Cached data fills only the default page, with the page count taken from the cache.
        // Returning false leaves the list to be filled by a request.
        if (repairInfo != null && repairInfo.hasData()) {
            setPageData(this.getDefaultPageIndex(), repairInfo.getPageCount(), repairInfo.listRepairItems);
            return true;
        }
        return false;
    }
    
    @Override
    public void onPageChanged(int page) {
        // The loading view shows only when no rows are visible, so a refresh over an existing list
        // keeps the rows on screen.
        if (!hasItems()) {
            showLoading();
        }
        RepairData.getList(getContext(), repairType, new RepairLoadListener(this, page));
    }
}
