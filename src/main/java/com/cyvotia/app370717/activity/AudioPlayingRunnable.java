/*
 * Run on the UI thread once the player is prepared: hides the spinner, shows the pause image in
 * place of play, and only then starts playback.
 */
package com.cyvotia.app370717.activity;

import android.view.View;

final class AudioPlayingRunnable implements Runnable {
    private AudioProgressListener listener;


    AudioPlayingRunnable(AudioProgressListener listener) {
        this.listener = listener;
    }


    @Override
    public final void run() {
        listener.progressBar.setVisibility(View.GONE);
        listener.playImage.setVisibility(View.GONE);
        listener.pauseImage.setVisibility(View.VISIBLE);
        listener.activity.audioPlayer.play();
    }
}
