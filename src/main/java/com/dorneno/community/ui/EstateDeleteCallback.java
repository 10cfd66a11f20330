/*
 * Handles the answer to an estate delete request made from EstateListActivity. Any message the
 * server sends is shown as a toast. A successful delete reloads the list, posts an update event
 * and marks the activity result as OK.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.event.EventMessages;

class EstateDeleteCallback implements BaseData.Listener {
	final EstateListActivity activity;
	
	EstateDeleteCallback(EstateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object data) {
		handleDeleteResult((BaseData.ResultInfo) data);
	}

	/**
	 * A null result only dismisses the loading state and shows nothing.
	 */
	public void handleDeleteResult(BaseData.ResultInfo result) {
		activity.dismissLoading();
		if (result != null) {
			activity.showToast(result.message);
			if (result.isSuccess()) {
				// The order matters: reload the list, then tell other screens through
				// ESTATE_UPDATED, then set RESULT_OK so the caller sees a change when this
				// activity closes.
				activity.retryLoad();
				activity.postEvent(EventMessages.EventType.ESTATE_UPDATED);
				activity.setResult(Activity.RESULT_OK);
			}
		}
	}

	@Override
	public void onFailure(Throwable e, boolean timedOut) {
		e.printStackTrace();
		activity.dismissLoading();
		// A timeout shows a different toast from any other failure.
		if (timedOut) {
			activity.showToast(R.string.sky_load_timeout);
		} else {
			activity.showToast(R.string.estate_delete_failed);
		}
	}
}
