/*
 * Centres the cover flow on the middle role, using integer division: 5 roles select index 2, and
 * so do 4.
 */
package com.dorneno.community.ui;

class BindEntryRunnable implements Runnable {

    final BindEntryActivity activity;

    BindEntryRunnable(BindEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.coverFlow.setSelection(activity.roles.size() / 2);
    }

}
