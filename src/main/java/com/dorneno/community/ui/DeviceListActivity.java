/*
 * Shows a paged, swipe-enabled list of devices loaded through DeviceData, and fills it from the
 * cache at once when the default page is cached. Tapping a row opens DeviceEditorActivity in mode
 * 1 with the item, and action 7 opens it in mode 0 to create a device. Swiping a row deletes it
 * through DeviceData.delete. In onActivityResult a created device reloads the whole list, while an
 * edited device is copied into its matching row and the adapter is refreshed.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.DeviceAdapter;
import com.dorneno.community.data.DeviceData;
import com.dorneno.community.data.DeviceData.DeviceInfo;
import com.dorneno.community.data.DeviceData.DeviceItem;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.pull.refresh.RefreshListActivity;

public class DeviceListActivity extends RefreshListActivity {

    /**
     * Request codes that let onActivityResult tell a create result from an edit result.
     */
    public static final int REQUEST_ADD                         = 1;
    public static final int REQUEST_EDIT                        = 2;

    @Override
    public void onAction(int action, Object data) {
        switch (action) {
            // Only action 7 is handled here; every other action goes on to the base class.
            case 7: {
                // Open the editor in create mode
                Intent intent = new Intent(this, DeviceEditorActivity.class);
                // Mode 0 asks the editor for a new device; editDevice passes mode 1 together with
                // the item to change.
                intent.putExtra("skyline.extra.MODE", 0);
                startActivityForResult(intent, REQUEST_ADD);
                break;
            }
            default:
                super.onAction(action, data);
                break;
        }
    }

    @Override
    protected void onItemClicked(int position, Object data) {
        editDevice(position, (DeviceItem)data);
    }

    @Override
    protected void onItemDeleted(int position, Object data) {
        deleteItem(position, (DeviceItem)data);
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_hint_family;
    }

    @Override
    protected ArrayAdapter<DeviceItem> createAdapter() {
        return new DeviceAdapter(this, getDataList());
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    protected void editDevice(int index, DeviceItem item) {
        Intent intent = new Intent(DeviceListActivity.this, DeviceEditorActivity.class);
        intent.putExtra("skyline.extra.MODE", 1);
        intent.putExtra("extra.ITEM", item);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    protected void deleteItem(int index, DeviceItem item) {
        deleteDevice(item);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Turns on the right-hand text action of the action bar and labels it with device_add.
        actionBar.setRightTextActionVisible(true);
        actionBar.setRightActionText(R.string.device_add);
    }

    @Override
    protected boolean shouldDelayLoad() {
        // When the default page's cache has data, the list is filled from it and true is returned;
        // false leaves the fetch to onLoadData.
        DeviceInfo info = DeviceData.getCachedList(getDefaultIndex());
        if (info != null && info.hasData()) {
            setPageData(getDefaultIndex(), info.getPageCount(), info.listDeviceItems);
            return true;
        }
        return false;
    }

    @Override
    protected void onLoadData(int index) {
        // The loading indicator appears only on an empty list, so a refresh keeps the current rows
        // visible.
        if (isEmpty()) {
            showLoading();
        }
        // The listener is given the page index so that it can apply the result to that page.
        DeviceData.getList(this, index, new DeviceListPageListener(this, index));
    }

    private void deleteDevice(DeviceItem item) {
        DeviceData.delete(this, item.id, new DeviceDeleteListener(this, item));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ADD:
                if (resultCode == RESULT_OK) {
                    // A created device has no row yet, so the list is reloaded rather than
                    // patched.
                    retryLoad();
                }
                break;
            case REQUEST_EDIT:
                if (resultCode == RESULT_OK && data != null) {
                    DeviceItem modifyItem = data.getParcelableExtra("extra.ITEM");
                    if (modifyItem != null) {
                        // Rows are matched by id, and the first match takes the edited fields
                        // through clone. If no row matches, nothing is copied, but the adapter is
                        // still notified.
                        for (DeviceItem each : (java.util.ArrayList<DeviceItem>) getDataList()) {
                            if (StringUtils.isEqual(each.id, modifyItem.id)) {
                                each.clone(modifyItem);
                                break;
                            }
                        }
                        notifyDataChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

}
