package com.lorravel.pull.refresh;

import android.widget.Scroller;

/**
 * Moves the frame's content to a target position one animation step per post, until the scroller
 * finishes or the task is stopped.
 */
class FrameScrollTask implements Runnable {
    /**
     * One step per display frame, about 60 a second.
     */
    private static final long FRAME_DELAY = 16;

    final PtrFrameLayout frame;
    private final Scroller scroller;
    private int lastY = 0;
    private boolean running = false;

    FrameScrollTask(PtrFrameLayout frame) {
        this.frame = frame;
        this.scroller = new Scroller(frame.getContext());
    }

    void scrollTo(int to, int duration) {
        int from = frame.getIndicator().getCurrentPosY();
        if (from == to) {
            return;
        }
        stop();
        lastY = 0;
        scroller.startScroll(0, 0, 0, to - from, duration);
        running = true;
        frame.postDelayed(this, FRAME_DELAY);
    }

    void stop() {
        if (running) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            frame.removeCallbacks(this);
            running = false;
        }
    }

    @Override
    public void run() {
        boolean finished = !scroller.computeScrollOffset() || scroller.isFinished();
        int currentY = scroller.getCurrY();
        int deltaY = currentY - lastY;
        lastY = currentY;
        if (deltaY != 0) {
            frame.movePos(deltaY);
        }
        if (finished) {
            running = false;
        } else {
            frame.postDelayed(this, FRAME_DELAY);
        }
    }
}
