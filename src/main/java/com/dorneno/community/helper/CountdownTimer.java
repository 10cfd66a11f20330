/*
 * Keeps a process-wide 60-second countdown. Its Handler posts CountdownTask once per second and
 * reports each remaining value to one listener. start restarts from 60, stop cancels silently, and
 * finish stops and reports 0 to the listener.
 */
package com.dorneno.community.helper;

import android.os.Handler;

public class CountdownTimer {
    private static final int DEFAULT_COUNTDOWN_SECONDS = 60;
    private static final int TICK_MS = 1000;

    private static CountdownTimer instance = null;

    private boolean running = false;
    int remainingSeconds    = DEFAULT_COUNTDOWN_SECONDS;
    TickListener listener   = null;

    /**
     * Tied to the looper of the thread that first calls getInstance.
     */
    final Handler  handler  = new Handler();
    final Runnable tickTask = new CountdownTask(this);

    private CountdownTimer() {
    }

    public static CountdownTimer getInstance() {
        if (instance == null) {
            instance = new CountdownTimer();
        }
        return instance;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void start() {
        running          = true;
        remainingSeconds = DEFAULT_COUNTDOWN_SECONDS;
        // Removing any pending tick first keeps a second start from running two tick chains at
        // once.
        handler.removeCallbacks(tickTask);
        handler.post(tickTask);
    }

    public void stop() {
        running          = false;
        // Zeroing the count makes getRemainingSeconds read 0 after a stop.
        remainingSeconds = 0;
        handler.removeCallbacks(tickTask);
    }

    public void finish() {
        stop();
        if (listener != null) {
            listener.onTick(this, 0);
        }
    }

    public interface TickListener {
        void onTick(CountdownTimer timer, int remainingSeconds);
    }
}
