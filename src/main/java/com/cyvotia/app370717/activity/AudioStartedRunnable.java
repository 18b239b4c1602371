/*
 * Run on the UI thread when playback starts: hides the spinner and the play image and shows the
 * pause image, the same switch made on resume.
 */
package com.cyvotia.app370717.activity;

import android.view.View;

final class AudioStartedRunnable implements Runnable {
    private AudioProgressListener listener;


    AudioStartedRunnable(AudioProgressListener listener) {
        this.listener = listener;
    }


    @Override
    public final void run() {
        listener.progressBar.setVisibility(View.GONE);
        listener.playImage.setVisibility(View.GONE);
        listener.pauseImage.setVisibility(View.VISIBLE);
    }
}
