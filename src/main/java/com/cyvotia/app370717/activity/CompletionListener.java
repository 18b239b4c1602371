package com.cyvotia.app370717.activity;

import android.media.MediaPlayer;

import com.cyvotia.app370717.R;

/**
 * This moves the playhead to the beginning of the video and shows the play icon.
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {

    private VideoViewActivityNew activity;

    CompletionListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }
}
