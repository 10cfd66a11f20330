/*
 * Runnable that calls performDelayedTask() on the PtrFrameLayout it was given.
 */
package com.lorravel.pull.refresh;

class FrameTaskRunnable implements Runnable {
    final PtrFrameLayout frame;

    FrameTaskRunnable(PtrFrameLayout frame){
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.performDelayedTask();
    }
}
