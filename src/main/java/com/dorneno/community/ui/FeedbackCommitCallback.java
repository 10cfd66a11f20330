/*
 * Handles the answer to a feedback submission. The server's message is shown as a toast. The
 * editor closes only when the submission succeeded, so a failed one keeps the user's text on
 * screen.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

class FeedbackCommitCallback implements BaseData.Listener {
	final FeedbackEditorActivity activity;

	FeedbackCommitCallback(FeedbackEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object data) {
		handleCommitResult((BaseData.ResultInfo) data);
	}

	public void handleCommitResult(BaseData.ResultInfo result) {
		activity.dismissLoading();
		if (result != null) {
			activity.showToast(result.message);
			if (result.isSuccess()) {
				// Closing happens only on success, so a failed submission can be retried without
				// typing again.
				activity.finish();
			}
		}
	}

	@Override
	public void onFailure(Throwable e, boolean timedOut) {
		// Every failure, timeout or not, shows the same failure toast and leaves the editor open.
		e.printStackTrace();
		activity.dismissLoading();
		activity.showToast(R.string.feedback_commit_failed);
	}
}
