/*
 * Passes BLE broadcasts on to a BluetoothListActivity. A not-supported action hides the activity's
 * loading state and shows its not-supported dialog. A device-found action reads the
 * BluetoothDevice from the DEVICE extra and hands it to onDeviceFound. Any other action is only
 * logged.
 */
package com.dorneno.community.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lorravel.frame.util.LogUtils;

class BluetoothDeviceReceiver extends BroadcastReceiver {

	final BluetoothListActivity activity;
	
	BluetoothDeviceReceiver(BluetoothListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle mBundle = intent.getExtras();
		LogUtils.log(this, Log.INFO, "Received broadcast. Action: " + action);
		if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
			LogUtils.log(this, Log.ERROR, "BLE not support");
			// Both the loading dialog and the inline progress view are hidden before the
			// not-supported dialog appears.
			activity.dismissLoading();
			activity.loadingProgress.setVisibility(View.GONE);
			activity.showNotSupportDialog();
		} else if ("com.xtremeprog.sdk.ble.device_found".equals(action)) {
			BluetoothDevice device = mBundle.getParcelable("DEVICE");
			LogUtils.log(this, Log.INFO, "Found device: " + device.getName());
			activity.onDeviceFound(device);
		}
	}

}
