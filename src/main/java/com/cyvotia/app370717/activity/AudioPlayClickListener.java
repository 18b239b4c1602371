/*
 * Handles clicks on the audio bar's play control by starting playback on the activity's audio
 * player, but only while the bar is shown.
 */
package com.cyvotia.app370717.activity;

import android.view.View;

final class AudioPlayClickListener implements View.OnClickListener {
    private WebViewActivity activity;


    AudioPlayClickListener(WebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // Does nothing unless the audio bar is shown.
        if (activity.audioBarShown) {
            activity.audioPlayer.play();
        }
    }
}
