package com.cyvotia.app370717.activity;

import android.view.View;

final class AudioPauseClickListener implements View.OnClickListener {
    private WebViewActivity activity;


    AudioPauseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // Pauses playback only while the audio bar is shown; otherwise the click does nothing.
        if (activity.audioBarShown) {
            activity.audioPlayer.pause();
        }
    }
}
