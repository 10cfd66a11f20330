/*
 * Ends one collection cycle: it stops the scan, reports the gathered devices in collection mode,
 * then starts a new scan, which clears the list and posts this task again.
 */
package com.dorneno.community.helper;

class ScanCycleTask implements Runnable {
    final BleAccessManager manager;

    ScanCycleTask(BleAccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.stopScan();
        if (!manager.connectOnFind && manager.scanListener != null) {
            manager.scanListener.onDevicesFound(manager.scannedDevices);
        }
        manager.startScan();
    }
}
