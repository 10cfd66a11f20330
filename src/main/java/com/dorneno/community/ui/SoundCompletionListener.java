/*
 * When a sound finishes, stops and resets the player. If loop is set, it replays the same raw
 * resource through the page's playSound, which is how looping sounds repeat.
 */
package com.dorneno.community.ui;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final AccessPage page;
    final boolean loop;
    final int rawResId;

    SoundCompletionListener(AccessPage page, boolean loop, int rawResId) {
        this.page = page;
        this.loop = loop;
        this.rawResId = rawResId;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.reset();

        if (loop) {
            page.playSound(rawResId, loop);
        }
    }
}
