/*
 * Takes the BleService binding, stores the service and its IBle on the manager, and records
 * whether Bluetooth was already on. If it was off, it asks for it to be turned on and leaves
 * adapterEnabled false, so stop turns it off again. If a scan was started before the binding
 * arrived, a delayed restart is scheduled so it runs with ble set.
 */
package com.dorneno.community.helper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xtremeprog.sdk.ble.BleService;

class BleServiceConnection implements ServiceConnection {
    final BleAccessManager manager;

    BleServiceConnection(BleAccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast works only for the local binder returned by BleService in this process.
        manager.service = ((BleService.LocalBinder) binder).getService();
        manager.ble      = manager.service.getBle();
        if (manager.ble != null) {
            if (manager.ble.adapterEnabled()) {
                manager.adapterEnabled = true;
            } else {
                BleAccessManager.setBluetoothEnabled(manager.context, true);
                manager.adapterEnabled = false;
            }
            if (manager.scanning) {
                manager.scheduleScan();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the service is cleared; the manager's ble reference stays set.
        manager.service = null;
    }
}
