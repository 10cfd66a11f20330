/*
 * Runs the estate delete once the user confirms it in a RichDialog. It hands the estate chosen
 * when the dialog was built to the activity, then closes the dialog itself.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.EstateData;
import com.lorravel.frame.widget.RichDialog;

class EstateDeleteConfirmListener implements RichDialog.PositiveListener {
	final EstateListActivity activity;
	final EstateData.EstateItem estateItem;
	
	EstateDeleteConfirmListener(EstateListActivity activity, EstateData.EstateItem estate) {
		this.activity = activity;
		this.estateItem = estate;
	}

	@Override
	public boolean onPositiveClick(RichDialog dialog) {
		activity.deleteEstate(estateItem);
		dialog.dismiss();
		return false;
	}
}
