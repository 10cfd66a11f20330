/*
 * Handles the positive button of a dialog shown over BindCaptchaActivity. It dismisses the dialog,
 * then finishes the screen and reports RESULT_CANCELED to the activity that started it.
 */
package com.dorneno.community.ui;

import android.app.Activity;

import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.RichDialog.PositiveListener;

class BindCancelListener implements PositiveListener {

    final BindCaptchaActivity activity;

    BindCancelListener(BindCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        dialog.dismiss();

        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();

        return false;
    }

}
