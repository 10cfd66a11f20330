/*
 * Routes every Message this Handler receives to the PagerLayout given at construction, through its
 * onHandleMessage hook.
 */
package com.lorravel.frame.ui;

import android.os.Handler;
import android.os.Message;

class PagerHandler extends Handler {
    final PagerLayout pager;

    PagerHandler(PagerLayout pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        pager.onHandleMessage(msg);
    }
}
