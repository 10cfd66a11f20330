/*
 * Handles the server reply to publishing a comment from CommentEditorActivity. Every reply hides
 * the loading indicator. A ResultInfo reply toasts the server's message, and only a successful one
 * sets RESULT_OK and finishes the editor. A failure toasts the timeout string or the
 * publish-failed string.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

class CommentPublishListener implements BaseData.Listener {

	final CommentEditorActivity activity; 
	
	CommentPublishListener(CommentEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Object resultInfo) {
		handleResult((BaseData.ResultInfo) resultInfo);
	}

	public void handleResult(BaseData.ResultInfo info) {
		activity.dismissLoading();
		// A null reply shows no toast and leaves the editor open.
		if (info != null) {
			activity.showToast(info.message);
			if (info.isSuccess()) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, boolean isTimeout) {
		error.printStackTrace();
		activity.dismissLoading();
		if (isTimeout) {
			activity.showToast(R.string.sky_load_timeout);
		} else {
			activity.showToast(R.string.neighbour_publish_failed);
		}
	}

}
