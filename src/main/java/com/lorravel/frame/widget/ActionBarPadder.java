/*
 * Pads the action bar's title view so it clears the left and right side containers. When run, it
 * reads both containers' measured widths, raises each to at least a named minimum dimension, and
 * applies the results as left and right padding. Measured widths stay zero until a layout pass has
 * run.
 */
package com.lorravel.frame.widget;

import android.widget.LinearLayout;

import com.lorravel.frame.util.ResUtils;

class ActionBarPadder implements Runnable {

    final LinearLayout leftView;
    final LinearLayout rightView;
    final ActionBar actionBar;

    ActionBarPadder(ActionBar actionBar, LinearLayout leftView, LinearLayout rightView) {
        this.actionBar = actionBar;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    @Override
    public void run()
    {
        int leftWidth = leftView.getMeasuredWidth(), rightWidth = rightView
                .getMeasuredWidth();


        int sideWidth = ResUtils.getDimensionPixelSizeByName(actionBar.getContext(),
                                                             "sky_action_title_padding");

        // Example: a 40 px left side, an empty right side and a 24 px minimum give padding of 40
        // and 24.
        int maxLeftWidth = Math.max(leftWidth, sideWidth);
        int maxRightWidth = Math.max(rightWidth, sideWidth);

        actionBar.titleView.setPadding(maxLeftWidth, 0, maxRightWidth, 0);
    }
}
