/*
 * Runs run() once per cycle and holds a follow-up action until finish() is called. executeWith
 * starts run() from idle, only stores the action while running, and runs the action at once when
 * already finished. reset() begins a new cycle.
 */
package com.lorravel.pull.refresh;

/**
 * Runs itself once, then runs the stored action when finished.
 */

public abstract class DeferredAction implements Runnable {
    private static final byte STATE_IDLE = 0x00;
    private static final byte STATE_RUNNING = 0x01;
    private static final byte STATE_FINISHED = 0x02;

    private Runnable action;
    private byte state = STATE_IDLE;

    public DeferredAction() { }

    public void execute(){
        executeWith(null);
    }

    /**
     * A null argument keeps the previously stored action. In the running state nothing is called
     * here, so the action waits for finish().
     */
    public void executeWith(Runnable action){
        if (action != null){
            this.action = action;
        }
        switch(state){
            case STATE_IDLE:
                state = STATE_RUNNING;
                run();
                break;
            case STATE_FINISHED:
                finish();
                break;
        }
    }

    public void reset(){
        state = STATE_IDLE;
    }

    public void finish(){
        if (action != null){
            action.run();
        }
        state = STATE_FINISHED;
    }

    public void setAction(Runnable action){
        this.action = action;
    }
}
