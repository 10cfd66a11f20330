/*
 * Makes the detector recognise single taps: because onSingleTapUp returns true,
 * GestureDetector.onTouchEvent returns true on tap-up, and that result fires the item click.
 */
package com.lorravel.coverflow;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CoverFlowView.GestureTouchListener listener;
    final CoverFlowView coverFlowView;

    TapGestureListener(CoverFlowView.GestureTouchListener listener, CoverFlowView coverFlowView) {
        this.listener = listener;
        this.coverFlowView = coverFlowView;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
