/*
 * Turns accelerometer samples into directional shake events for a ShakeDetector. Samples are taken
 * at most every 100 ms, and each one compares the summed change of two axes with the previous
 * sample, scaled to a per-second rate. Passing the threshold fires an event, after which no shake
 * is reported for 800 ms.
 */
package com.lorravel.frame.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeSensorListener implements SensorEventListener {
    private static final int SHAKE_INTERVAL_MS = 100;
    private static final float SHAKE_SPEED_THRESHOLD = 100.0f;
    /**
     * Measured from the last reported shake, not from the last sample.
     */
    private static final float SHAKE_COOLDOWN_MS = 800.0f;

    final ShakeDetector outer;
    /**
     * Time of the last reported shake; it changes only when a shake fires.
     */
    private long lastScanMs = 0;
    private long lastUpdateMs = 0;
    /**
     * A lastX of 0 is read as "no previous sample", so the first sample only stores these values.
     */
    private float lastX = 0, lastY = 0, lastZ = 0;

    ShakeSensorListener(ShakeDetector outer) {
        this.outer = outer;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long nowMs = System.currentTimeMillis();
        // Samples that arrive within 100 ms of the last accepted one are dropped entirely and do
        // not update the stored values.
        if ((nowMs - lastUpdateMs) > SHAKE_INTERVAL_MS) {
            long tmeDiff = nowMs - lastUpdateMs;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Keep a backoff time, so we don't get a lot of shakes
            if (lastX != 0 &&
                    (nowMs - lastScanMs) > SHAKE_COOLDOWN_MS) {
                // Normalize pseudo-speed into the SPEED_THRESHOLD range
                // to normalize results
                float xSpeed = ((x - lastX + y - lastY) / tmeDiff) * 1000;
                // Example: samples 120 ms apart, x goes from 2 to 9 and y from 1 to 8. Then xSpeed
                // = (7 + 7) / 120 * 1000 ≈ 116.7, which is above 100, so RIGHT fires.
                float ySpeed = ((y - lastY + z - lastZ) / tmeDiff) * 1000;

                // Horizontal is tested first, so when both speeds pass the threshold only LEFT or
                // RIGHT is reported.
                if (Math.abs(xSpeed) > SHAKE_SPEED_THRESHOLD) {
                    // Horizontal pan
                    lastScanMs = nowMs;

                    if (outer.listener != null) {
                        int direction = xSpeed < 0 ? ShakeDetector.DIRECTION_LEFT : ShakeDetector.DIRECTION_RIGHT;
                        outer.listener.onShake(direction);
                    }
                } else if (Math.abs(ySpeed) > SHAKE_SPEED_THRESHOLD) {
                    // Vertical pan
                    lastScanMs = nowMs;

                    if (outer.listener != null) {
                        int direction = ySpeed < 0 ? ShakeDetector.DIRECTION_UP : ShakeDetector.DIRECTION_DOWN;
                        outer.listener.onShake(direction);
                    }
                }
            }

            // Stored on every accepted sample, whether or not a shake fired.
            lastX = x;
            lastY = y;
            lastZ = z;
            lastUpdateMs = nowMs;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
