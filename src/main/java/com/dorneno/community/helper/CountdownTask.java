/*
 * Does one countdown tick: it decrements the timer, stops it at zero or reposts itself one second
 * later, then reports the remaining seconds to the listener.
 */
package com.dorneno.community.helper;

class CountdownTask implements Runnable {
    final CountdownTimer timer;

    CountdownTask(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // start posts the first tick at once, so the listener sees 59 first and finally 0, after
        // stop has run.
        --timer.remainingSeconds;
        if (timer.remainingSeconds == 0) {
            timer.stop();
        } else {
            timer.handler.postDelayed(timer.tickTask, 1000L);
        }
        if (timer.listener != null) {
            timer.listener.onTick(timer, timer.remainingSeconds);
        }
    }
}
