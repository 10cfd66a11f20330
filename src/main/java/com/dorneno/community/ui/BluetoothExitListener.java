/*
 * Positive-button handler for a BluetoothListActivity dialog: it dismisses the dialog, then
 * finishes the activity, and returns false.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;

class BluetoothExitListener implements RichDialog.PositiveListener {

	final BluetoothListActivity activity;
	
	BluetoothExitListener(BluetoothListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPositiveClick(RichDialog dialog) {
		dialog.dismiss();
		activity.finish();
		return false;
	}

}
