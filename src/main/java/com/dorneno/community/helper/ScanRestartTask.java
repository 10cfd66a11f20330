/*
 * Restarts scanning by stopping and starting it again, which clears the collected devices.
 */
package com.dorneno.community.helper;

class ScanRestartTask implements Runnable {
    final BleAccessManager manager;

    ScanRestartTask(BleAccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.stopScan();
        manager.startScan();
    }
}
