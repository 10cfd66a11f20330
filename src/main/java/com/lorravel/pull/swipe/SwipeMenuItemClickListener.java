package com.lorravel.pull.swipe;

import android.view.View;

/**
 * Reports a tap on one menu button of a row to the list.
 */
class SwipeMenuItemClickListener implements View.OnClickListener {
    final SwipeMenuListView listView;
    final SwipeMenuLayout layout;
    final int index;

    SwipeMenuItemClickListener(SwipeMenuListView listView, SwipeMenuLayout layout, int index) {
        this.listView = listView;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        listView.onMenuItemClick(layout, index);
    }
}
