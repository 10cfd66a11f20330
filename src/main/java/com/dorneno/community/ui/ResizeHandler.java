/*
 * Forwards MSG_RESIZE messages to ResizeActivity.onResizeChanged. It passes true when arg1 equals
 * RESIZE_EXPAND and false for any other value, and it ignores other message codes.
 */
package com.dorneno.community.ui;

import android.os.Handler;
import android.os.Message;

class ResizeHandler extends Handler {

    final ResizeActivity activity;
    
    ResizeHandler(ResizeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ResizeActivity.MSG_RESIZE:
                activity.onResizeChanged(msg.arg1 == ResizeActivity.RESIZE_EXPAND);
                break;
        }
    }

}
