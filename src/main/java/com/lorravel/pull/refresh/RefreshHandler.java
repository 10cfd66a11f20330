package com.lorravel.pull.refresh;

import android.view.View;

/**
 * Decides whether a pull may start, and is told when a refresh begins.
 */
public interface RefreshHandler {

    /**
     * Check can do refresh or not.
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * When refresh begin
     */
    void onRefreshBegin(final PtrFrameLayout frame);

}
