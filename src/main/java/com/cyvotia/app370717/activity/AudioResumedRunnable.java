package com.cyvotia.app370717.activity;

import android.view.View;

final class AudioResumedRunnable implements Runnable {
    private AudioProgressListener listener;


    AudioResumedRunnable(AudioProgressListener listener) {
        this.listener = listener;
    }


    @Override
    public final void run() {
        // Runs on onResumed; shows pause so the control reads as playing again.
        listener.progressBar.setVisibility(View.GONE);
        listener.playImage.setVisibility(View.GONE);
        listener.pauseImage.setVisibility(View.VISIBLE);
    }
}
