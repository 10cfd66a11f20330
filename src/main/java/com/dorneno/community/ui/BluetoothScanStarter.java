/*
 * Runnable that calls stopScan and then startScan on BluetoothListActivity, so each run restarts
 * scanning.
 */
package com.dorneno.community.ui;

class BluetoothScanStarter implements Runnable {

	final BluetoothListActivity activity;
	
	BluetoothScanStarter(BluetoothListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.stopScan();
		activity.startScan();
	}

}
