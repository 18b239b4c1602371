/*
 * Run on the UI thread when playback completes; puts the audio bar back in its idle state by
 * showing the play image and hiding the pause image.
 */
package com.cyvotia.app370717.activity;

import android.view.View;

final class AudioCompletedRunnable implements Runnable {
    private AudioProgressListener listener;


    AudioCompletedRunnable(AudioProgressListener listener) {
        this.listener = listener;
    }


    @Override
    public final void run() {
        listener.playImage.setVisibility(View.VISIBLE);
        listener.pauseImage.setVisibility(View.GONE);
    }
}
