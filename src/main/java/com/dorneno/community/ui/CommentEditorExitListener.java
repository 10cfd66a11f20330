/*
 * Positive-button handler for a CommentEditorActivity dialog: it finishes the activity first, then
 * dismisses the dialog, and returns false.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;

class CommentEditorExitListener implements RichDialog.PositiveListener {

	final CommentEditorActivity activity;
	
	CommentEditorExitListener(CommentEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPositiveClick(RichDialog dialog) {
		activity.finish();
		dialog.dismiss();
		return false;
	}

}
