/*
 * Run on the UI thread when playback pauses; shows the play image and hides the pause image, the
 * same result as when playback completes.
 */
package com.cyvotia.app370717.activity;

import android.view.View;

final class AudioPausedRunnable implements Runnable {
    private AudioProgressListener listener;


    AudioPausedRunnable(AudioProgressListener listener) {
        this.listener = listener;
    }


    @Override
    public final void run() {
        listener.playImage.setVisibility(View.VISIBLE);
        listener.pauseImage.setVisibility(View.GONE);
    }
}
