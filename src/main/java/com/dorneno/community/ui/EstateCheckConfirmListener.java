/*
 * Implements RichDialog's positive-button listener, holding the estate list screen and the estate
 * chosen for the dialog.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.EstateData;
import com.lorravel.frame.widget.RichDialog;

/**
 * Makes the confirmed estate the current one.
 */
class EstateCheckConfirmListener implements RichDialog.PositiveListener {
	final EstateListActivity activity;
	final EstateData.EstateItem estateItem;
	
	EstateCheckConfirmListener(EstateListActivity activity, EstateData.EstateItem estate) {
		this.activity = activity;
		this.estateItem = estate;
	}

	@Override
	public boolean onPositiveClick(RichDialog dialog) {
		// Binds the estate captured when the listener was built, not whatever the list shows when
		// the button is pressed.
		activity.bindEstate(estateItem);
		return false;
	}
}
