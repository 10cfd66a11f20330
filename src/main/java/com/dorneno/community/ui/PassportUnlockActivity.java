/*
 * Lists devices that can be unlocked, grouped under titles, each group shown as a grid. Two modes
 * come from extra.TYPE: owner mode (0, the default) lists the owner's devices, and any other value
 * lists the devices of the pass passportId. shouldDelayLoad shows a cached list, onLoadData
 * fetches through listener objects, and showUnlockInfo rebuilds the groups. A tap reads an
 * UnlockItem from a text view's tag and unlocks it through the owner or pass request.
 */
package com.dorneno.community.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.adapter.PassportUnlockAdapter;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.data.PassportData;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ResUtils;

import java.util.ArrayList;

public class PassportUnlockActivity extends RootActivity implements AdapterView.OnItemClickListener {

    /**
     * Read from extra.TIME, defaulting to -1; in pass mode 0 blocks unlocking, and each group
     * adapter receives it as its duration.
     */
    int unlockTime = -1;
    private int passportId = 0;
    private int unlockMode = 0;
    private PassportData.UnlockInfo unlockInfo = null;
    PassportData.PassportItem passportItem = null;

    /**
     * One adapter per shown group; showUnlockInfo clears it before rebuilding so it matches the
     * current groups.
     */
    ArrayList<PassportUnlockAdapter> groupAdapters = new ArrayList<PassportUnlockAdapter>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passport_unlock;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_hint_unlock;
    }

    @Override
    protected boolean hasEmptyLayout() {
        return true;
    }

    @Override
    protected boolean isEmptyVisible() {
        return true;
    }

    @Override
    protected void readMode() {
        super.readMode();
        unlockTime = getIntent().getIntExtra("extra.TIME", -1);
        passportId = getIntent().getIntExtra("extra.ID", 0);
        passportItem = getIntent().getParcelableExtra("extra.ITEM");
        unlockMode = getIntent().getIntExtra("extra.TYPE", 0);
    }

    @Override
    public void onAction(int action, Object extra) {
        switch (action) {
            // The base onAction still runs for every action, including 7, because it is called
            // after the switch.
            case 7:
                openActivity(DeviceListActivity.class);
                break;
        }
        super.onAction(action, extra);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof GridView) {
            TextView descText;
            // Which text view carries the UnlockItem tag depends on the mode; a missing view or
            // tag makes the tap do nothing.
            if (isOwnerMode()) {
                descText = (TextView) view.findViewById(R.id.passport_unlock_item_text_name_lite);
            } else {
                descText = (TextView) view.findViewById(R.id.passport_unlock_item_text_name_extra);
            }

            if (descText != null && descText.getTag() instanceof PassportData.UnlockItem) {
                PassportData.UnlockItem unlockItem = (PassportData.UnlockItem) descText.getTag();
                if (isOwnerMode()) {
                    unlockDevice(unlockItem.id);
                } else {
                    // In pass mode a duration of 0 blocks the unlock, while the default -1 still
                    // allows it.
                    if (unlockTime != 0) {
                        unlockDevice(unlockItem.id);
                    }
                }
            }
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        if (isOwnerMode()) {
            setTitle(R.string.passport_access_unlock);
            actionBar.setRightTextActionVisible(true);
            actionBar.setRightActionText(R.string.device);
        } else {
            setTitle(R.string.passport_access_instant);
            actionBar.setRightTextActionVisible(false);
        }
    }

    @Override
    protected boolean shouldDelayLoad() {
        if (isOwnerMode()) {
            PassportData.UnlockInfo cachedInfo = PassportData.getCachedOwnerUnlockList();
            if (cachedInfo != null && cachedInfo.hasData()) {
                showUnlockInfo(cachedInfo);
                // The empty state is hidden only when the cached list has items; either way a
                // cache with data returns true.
                if (cachedInfo.getCount() > 0) setEmptyState(false, false, false);
                return true;
            }
        } else {
            PassportData.UnlockInfo cachedInfo = PassportData.getCachedPassportUnlockList(passportId);
            if (cachedInfo != null && cachedInfo.hasData()) {
                showUnlockInfo(cachedInfo);
                if (cachedInfo.getCount() > 0) setEmptyState(false, false, false);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLoadData(int page) {
        // The loading indicator appears only while no unlock items are shown.
        if (isUnlockListEmpty()) showLoading();
        if (isOwnerMode()) {
            PassportData.getOwnerUnlockList(this, new PassportUnlockInfoListener(this));
        } else {
            PassportData.getPassportUnlockList(this, passportId, new PassportUnlockRefreshListener(this));
        }
    }

    void showUnlockInfo(PassportData.UnlockInfo unlockInfo) {
        this.unlockInfo = unlockInfo;
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.passport_unlock_layout_content);
        // Old group views and adapters are removed first so repeated calls do not stack groups.
        contentLayout.removeAllViews();
        groupAdapters.clear();
        for (PassportData.UnlockGroup unlockGroup : this.unlockInfo.listUnlockGroups) {
            addUnlockGroup(contentLayout, unlockGroup);
        }
    }

    private void addUnlockGroup(LinearLayout container, PassportData.UnlockGroup unlockGroup) {
        // -1 and -2 are the LayoutParams values for MATCH_PARENT and WRAP_CONTENT, so each group
        // spans the width and wraps its height.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout item = (LinearLayout) ResUtils.inflateViewById(getActivityContext(), R.layout.section_group_unlock);
        TextView titleText = (TextView) item.findViewById(R.id.unlock_group_text_name);
        titleText.setText(unlockGroup.name);
        PassportUnlockAdapter groupAdapter = new PassportUnlockAdapter(this, unlockGroup.listUnlockItems);
        groupAdapter.setMode(unlockMode);
        groupAdapter.setDuration(unlockTime);
        groupAdapters.add(groupAdapter);

        GridView gridView = (GridView) item.findViewById(R.id.unlock_group_grid_content);
        gridView.setAdapter(groupAdapter);
        gridView.setOnItemClickListener(this);
        // Measured after the adapter is attached, so the grid's items are in place for the height
        // measurement.
        MeasureHelper.measureGridHeight(gridView);
        container.addView(item, itemParams);
    }

    private void unlockDevice(String deviceId) {
        // Without a network connection no request is made and no loading indicator is shown.
        if (checkNetwork(true)) {
            showLoading();
            if (isOwnerMode()) {
                PassportData.unlockByOwner(this, deviceId, new PassportControlListener(this));
            } else {
                PassportData.unlockByPassport(this, deviceId, passportId, new PassportControlResultListener(this));
            }
        }
    }

    /**
     * Shows loading and requests the amount for this pass through its listener.
     */
    final void loadAmount() {
        showLoading();
        PassportData.getAmount(this, passportId, new PassportAmountListener(this));
    }

    final boolean isOwnerMode() {
        return unlockMode == 0;
    }

    final boolean isUnlockListEmpty() {
        // A list not yet loaded counts as empty, as does one with a count of zero or less.
        return unlockInfo == null || unlockInfo.getCount() <= 0;
    }

    final void postPassportUpdated() {
        // The event is posted only when a pass item came with the intent; without one nothing is
        // sent.
        if (passportItem != null) {
            EventMessages.EventMessage eventMessage = new EventMessages.EventMessage();
            eventMessage.type = EventMessages.EventType.PASSPORT_UPDATED;
            eventMessage.data = passportItem;
            postEvent(eventMessage);
        }
    }
}
