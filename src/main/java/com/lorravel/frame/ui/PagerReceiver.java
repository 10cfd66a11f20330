/*
 * Logs each broadcast Intent it receives and passes it to the owning PagerLayout's
 * onBroadcastReceived. PagerLayout registers it with a filter that subclasses fill in through
 * configureFilter.
 */
package com.lorravel.frame.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorravel.frame.util.LogUtils;

class PagerReceiver extends BroadcastReceiver {
    final PagerLayout pager;

    PagerReceiver(PagerLayout pag) {
        pager = pag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log(this, Log.INFO, "Received broadcast(" + intent + ")");
        pager.onBroadcastReceived(intent);
    }
}
