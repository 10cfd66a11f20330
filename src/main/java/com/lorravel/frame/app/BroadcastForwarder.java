/*
 * Forwards each broadcast it receives to its BroadcastMonitor's onReceive, so the monitor can
 * register this receiver while subclasses override onReceive.
 */
package com.lorravel.frame.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BroadcastForwarder extends BroadcastReceiver {

    final BroadcastMonitor owner;

    BroadcastForwarder(BroadcastMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onReceive(context, intent);
    }
}
