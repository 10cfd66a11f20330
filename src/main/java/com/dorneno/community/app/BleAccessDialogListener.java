/*
 * Handles the Yes button of the BLE-required dialog. It posts BLE_ACCESS_START, which
 * AppLifecycleManager.onEvent turns into startBleAccess, then dismisses the dialog itself.
 */
package com.dorneno.community.app;

import com.lorravel.frame.util.EventBusUtil;
import com.lorravel.frame.widget.RichDialog;
import com.dorneno.community.event.EventMessages;

class BleAccessDialogListener implements RichDialog.PositiveListener {

        final AppLifecycleManager app;

        BleAccessDialogListener(AppLifecycleManager app) {
            this.app = app;
        }

        @Override
        public boolean onPositiveClick(RichDialog dialog) {
            // Start BLE access
            EventBusUtil.post(EventMessages.EventType.BLE_ACCESS_START);

            // Hide dialog immediately
            dialog.dismiss();
            return false;
        }
    }
