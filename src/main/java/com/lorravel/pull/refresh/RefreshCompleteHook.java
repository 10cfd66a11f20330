/*
 * Runnable that logs a debug line when PtrFrameLayout.DEBUG is set, then calls
 * notifyUiRefreshComplete(true) on its frame.
 */
package com.lorravel.pull.refresh;

import com.lorravel.pull.refresh.log.RefreshLog;

class RefreshCompleteHook implements Runnable {
    final PtrFrameLayout frame;

    RefreshCompleteHook(PtrFrameLayout frame){
        this.frame = frame;
    }

    @Override
    public void run() {
        if (PtrFrameLayout.DEBUG){
            RefreshLog.debug(frame.logTag, "mRefreshCompleteHook resume.");
        }
        frame.notifyUiRefreshComplete(true);
    }
}
