/*
 * Connects BluetoothListActivity to the BLE service. On connect it stores the service and its Ble
 * object and switches the adapter on if it was off. If a scan is pending, it then starts the
 * activity's app components.
 */
package com.dorneno.community.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xtremeprog.sdk.ble.BleService;

class BluetoothServiceConnection implements ServiceConnection {

    final BluetoothListActivity activity;

    BluetoothServiceConnection(BluetoothListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.bleService = ((BleService.LocalBinder) service).getService();
        activity.ble = activity.bleService.getBle();

        // A null Ble leaves keepBluetoothOn and scanning untouched.
        if (activity.ble != null) {
            // keepBluetoothOn is false when the adapter had to be switched on here, and true when
            // it was already enabled.
            if (!activity.ble.adapterEnabled()) {
                activity.setBluetoothEnabled(true);
                activity.keepBluetoothOn = false;
            } else {
                activity.keepBluetoothOn = true;
            }

            if (activity.scanning) {
                activity.initAppComponents();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the service reference is cleared; activity.ble keeps its last value.
        activity.bleService = null;
    }

}
