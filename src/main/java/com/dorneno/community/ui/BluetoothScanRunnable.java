/*
 * When run, ends the scan in BluetoothListActivity by calling finishScan(false).
 */
package com.dorneno.community.ui;

class BluetoothScanRunnable implements Runnable {

    final BluetoothListActivity activity;

    BluetoothScanRunnable(BluetoothListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishScan(false);
    }

}
