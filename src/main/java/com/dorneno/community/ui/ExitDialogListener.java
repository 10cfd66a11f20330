/*
 * Positive-button handler for a dialog shown by NeighbourEditorActivity: it finishes the activity,
 * then dismisses the dialog, and returns false to the dialog.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;

class ExitDialogListener implements RichDialog.PositiveListener {

    final NeighbourEditorActivity activity;

    ExitDialogListener(NeighbourEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        activity.finish();
        dialog.dismiss();
        return false;
    }
}
