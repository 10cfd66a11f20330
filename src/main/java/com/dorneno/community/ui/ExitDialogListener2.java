/*
 * Handles a positive-button click by ending RepairEditorActivity first and then dismissing the
 * dialog.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.RichDialog.PositiveListener;

class ExitDialogListener2 implements PositiveListener {

    final RepairEditorActivity activity;

    ExitDialogListener2(RepairEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        activity.finish();

        dialog.dismiss();
        return false;
    }

}
