/*
 * Receives the passport unlock reply: a response is cast to ResultInfo and handed to onResult,
 * which does nothing, and a failure only prints its stack trace.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;

class PassportUnlockListener implements BaseData.Listener {
    final AccessPage page;

    PassportUnlockListener(AccessPage page) {
        this.page = page;
    }

    @Override
    public void onResponse(Object result) {
        onResult((BaseData.ResultInfo) result);
    }

    public void onResult(BaseData.ResultInfo info) {}

    @Override
    public void onFailure(Throwable exception, boolean exceptional) {
        exception.printStackTrace();
    }
}
