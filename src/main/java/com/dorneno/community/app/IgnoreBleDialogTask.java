/*
 * Delayed task posted by showBleNotSupported. It shows the BLE-not-supported warning on the
 * current activity, with its negative button relabelled Ignore and wired to
 * IgnoreBleClickListener.
 */
package com.dorneno.community.app;

import android.content.Context;

import com.dorneno.community.R;
import com.lorravel.frame.app.AppManager;
import com.lorravel.frame.widget.RichDialog;

class IgnoreBleDialogTask implements Runnable {

        final AppLifecycleManager app;

        IgnoreBleDialogTask(AppLifecycleManager app) {
            this.app = app;
        }

        @Override
        public void run() {
            // The shared ignoreDialog field stops a second warning from being built once one has
            // been assigned.
            if (app.ignoreDialog == null) {
                Context context = AppManager.getInstance().currentActivity();
                // With no foreground activity nothing is shown and ignoreDialog stays null, so a
                // later BLE_NOT_SUPPORT can try again.
                if (context != null) {
                    String msgTitle = context.getString(R.string.dialog_title_warning);
                    String msgBody = context.getString(R.string.dialog_message_access_not_support);
                    String btnText = context.getString(R.string.dialog_button_ignore);

                    app.ignoreDialog = RichDialog.showOkCancel(context, msgTitle, msgBody, false);
                    app.ignoreDialog.setNegativeButton(btnText, new IgnoreBleClickListener(this));
                    app.ignoreDialog.show();
                }
            }
        }
    }
