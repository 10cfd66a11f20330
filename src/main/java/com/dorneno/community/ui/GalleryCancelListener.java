/*
 * Closes the gallery action screen with RESULT_CANCELED when its dialog is cancelled, so the
 * caller gets no result.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.DialogInterface;

class GalleryCancelListener implements DialogInterface.OnCancelListener {
	final GalleryActionActivity activity;
	
	GalleryCancelListener(GalleryActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
