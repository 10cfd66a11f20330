/*
 * Turns BleService broadcasts into calls on BleAccessManager. Device-found and service-discovered
 * events go through the manager's handler; request failures, abnormal status and write success
 * disconnect the device, which also schedules a scan restart; a GATT disconnect schedules a
 * restart directly.
 */
package com.dorneno.community.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dorneno.community.event.EventMessages;
import com.lorravel.frame.util.EventBusUtil;
import com.lorravel.frame.util.LogUtils;

class BleEventReceiver extends BroadcastReceiver {
    final BleAccessManager manager;

    BleEventReceiver(BleAccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.info(this, "Received broadcast. Action: " + action);
        if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
            LogUtils.error(this, "BLE not support");
            EventBusUtil.post(EventMessages.EventType.BLE_NOT_SUPPORT);
        } else if ("com.xtremeprog.sdk.ble.device_found".equals(action)) {
            // The whole intent is passed as the message object so handleDeviceFound can read its
            // extras on the handler's thread; what 1 matches the handler's device-found case.
            Message msg = manager.handler.obtainMessage();
            msg.what = 1;
            msg.obj  = intent;
            manager.handler.sendMessage(msg);
        } else if ("com.xtremeprog.sdk.ble.no_bt_adapter".equals(action)) {
            LogUtils.error(this, "No bluetooth adapter");
        } else if ("com.xtremeprog.sdk.ble.request_failed".equals(action)) {
            LogUtils.error(this, "BLE request failed");
            // Failure and abnormal status are handled alike: the device is disconnected and
            // scanning restarts after CONNECT_DELAY_MS.
            manager.disconnectDevice();
        } else if ("com.xtremeprog.sdk.ble.status_abnormal".equals(action)) {
            LogUtils.error(this, "BLE status abnormal");
            manager.disconnectDevice();
        } else if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action)) {
            LogUtils.info(this, "GATT connected");
        } else if ("com.xtremeprog.sdk.ble.gatt_disconnected".equals(action)) {
            LogUtils.info(this, "GATT disconnected");
            manager.scheduleScan();
        } else if ("com.xtremeprog.sdk.ble.service_discovered".equals(action)) {
            LogUtils.info(this, "Service discovered");
            // Message 2 makes the handler call findCharacteristic.
            manager.handler.sendEmptyMessage(2);
        } else if ("com.xtremeprog.sdk.ble.characteristic_write".equals(action)) {
            LogUtils.info(this, "Write data success [" + manager.pendingCode + "]");
            // Cancels the write timeout so a write that succeeded is not retried.
            manager.handler.removeCallbacks(manager.writeRetryTask);
            manager.disconnectDevice();
        }
    }
}
