/*
 * When the dialog it listens to is cancelled, sets RESULT_CANCELED on the owning
 * BindActionActivity and then finishes that activity.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.DialogInterface;

//取消绑定过程
class BindActionCancelListener implements DialogInterface.OnCancelListener {
	BindActionActivity owner;

	BindActionCancelListener(BindActionActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.setResult(Activity.RESULT_CANCELED);
		owner.finish();
	}
}
