/*
 * Runs DELAY_UNLOCK ms after the page enters the opened state: it enables mesh taps and the
 * focused unlock icon, vibrates, and plays the near sound once, or silences the player.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;

class UnlockFeedbackRunnable implements Runnable {
    final AccessPage page;

    UnlockFeedbackRunnable(AccessPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.meshImage.setClickable(true);
        page.unlockImage.setImageResource(R.drawable.ic_access_unlock_focused);
        page.unlockText.setEnabled(true);

        page.vibrate();

        if (page.isSoundEnabled()) {
            page.playSound(R.raw.access_near, false);
        } else {
            page.stopSound();
        }
    }
}
