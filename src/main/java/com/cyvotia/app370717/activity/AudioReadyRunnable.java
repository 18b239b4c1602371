package com.cyvotia.app370717.activity;

import android.view.View;

final class AudioReadyRunnable implements Runnable {
    private AudioProgressListener listener;


    AudioReadyRunnable(AudioProgressListener listener) {
        this.listener = listener;
    }


    @Override
    public final void run() {
        // Swaps to the pause icon only if the player really is playing; otherwise the controls are
        // left as they are.
        if (listener.activity.audioPlayer.isPlaying()) {
            listener.activity.showAudioBar();
            listener.playImage.setVisibility(View.GONE);
            listener.progressBar.setVisibility(View.GONE);
            listener.pauseImage.setVisibility(View.VISIBLE);
        }
    }
}
