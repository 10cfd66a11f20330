package com.lorravel.pull.refresh;

import com.lorravel.pull.refresh.indicator.RefreshIndicator;

/**
 * Receives the UI events of pull to refresh.
 */

public interface RefreshUiHandler {

    /**
     * Reset the view.
     */
    void onUiReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     */
    void onUiRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refreshing UI
     */
    void onUiRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     */
    void onUiRefreshComplete(PtrFrameLayout frame);

    /**
     * Position of the content changed.
     */
    void onUiPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshIndicator ptrIndicator);
}
