/*
 * Clears the page's unlocking flag, so shakes can trigger unlocks again once the lockout ends.
 */
package com.dorneno.community.ui;

class ResetLockRunnable implements Runnable {
    final AccessPage page;

    ResetLockRunnable(AccessPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.unlocking = false;
    }
}
