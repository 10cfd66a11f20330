/*
 * Runs the receiver's messages on the handler's looper: what 1 carrying an Intent goes to
 * handleDeviceFound, what 2 goes to findCharacteristic, and anything else is ignored.
 */
package com.dorneno.community.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class BleMessageHandler extends Handler {
    final BleAccessManager manager;

    BleMessageHandler(BleAccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // device found
            case 1:
                // A device-found message without an Intent object is dropped.
                if (msg.obj instanceof Intent) {
                    manager.handleDeviceFound((Intent) msg.obj);
                }
                break;
            // services discovered
            case 2:
                manager.findCharacteristic();
                break;
            default:
                break;
        }
    }
}
