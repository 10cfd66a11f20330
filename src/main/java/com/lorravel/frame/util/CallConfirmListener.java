/*
 * Dialog button handler that dials the number it holds when the user confirms, then closes the
 * dialog.
 */
package com.lorravel.frame.util;

import android.content.Context;

import com.lorravel.frame.widget.RichDialog;

final class CallConfirmListener implements RichDialog.PositiveListener {

    final Context context;
    final String phoneNumber;

    CallConfirmListener(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public boolean onPositiveClick(RichDialog dialog) {
        // The call is placed before the dialog is dismissed.
        PhoneUtils.callNumber(context, phoneNumber);
        dialog.dismiss();
        return true;
    }

}
