package com.cyvotia.app370717.activity;

import com.cyvotia.app370717.media.audio.AudioListener;

/**
 * The video screen binds the audio service only to pause audio that is still playing, so audio
 * and video don't play together. The other events are ignored.
 */
final class PlaybackListener implements AudioListener {

    private VideoViewActivityNew activity;

    PlaybackListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnected() {
        if (activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.pause();
        }
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onProgress(float percent) {
    }

    @Override
    public final void onError(String error) {
    }

    @Override
    public final void onResumed() {
    }

    @Override
    public final void onBufferUpdate(float percent) {
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onCompleted() {
    }
}
