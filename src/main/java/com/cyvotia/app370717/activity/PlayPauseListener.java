/*
 * Toggles the video between playing and paused on each click, and swaps the button image to show
 * the action the next click will take.
 */
package com.cyvotia.app370717.activity;

import android.view.View;

import com.cyvotia.app370717.R;

/**
 * This toggles playback of the loaded video.
 */
final class PlayPauseListener implements View.OnClickListener {
    
    private VideoViewActivityNew activity;

    PlayPauseListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while the controls are hidden or before the buffer is marked ready,
        // so playback cannot start before PlaybackStartRunnable starts it.
        if (activity.controlsShown && activity.bufferReady) {
            if (activity.videoView.isPlaying()) {
                activity.videoView.pause();
                activity.playButton.setImageResource(R.drawable.play_icon);
            }
            else {
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}
