/*
 * Fires when no write confirmation arrived within the timeout in collection mode. Up to five times
 * it disconnects and reconnects the last device; after that it resets the count.
 */
package com.dorneno.community.helper;

import com.lorravel.frame.util.LogUtils;

class WriteRetryTask implements Runnable {
    final BleAccessManager manager;

    WriteRetryTask(BleAccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Post-increment: stored counts 0 to 4 retry and log 1 to 5, and the sixth run sets the
        // count to 0 without reconnecting. disconnectDevice also schedules a delayed scan restart.
        if (manager.writeRetries++ < 5) {
            LogUtils.warn(this, "Retry writing count: " + manager.writeRetries);
            manager.disconnectDevice();
            manager.reconnect();
        } else {
            manager.writeRetries = 0;
        }
    }
}
