/*
 * Turns a user's drag of the audio seek bar into a player seek, and acts only while the audio bar
 * is shown. Starting a drag sets audioSeeking, which stops the progress listener from moving the
 * bar. Releasing the thumb computes a position capped at the buffered part, seeks to it, and
 * clears the flag.
 */
package com.cyvotia.app370717.activity;

import android.widget.SeekBar;

import com.cyvotia.app370717.lifecycle.EventModule;

final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private WebViewActivity activity;


    AudioSeekBarListener(WebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.audioBarShown) {
            EventModule.getEventLogger().info("Seek bar is at " + seekBar.getProgress());
            float playProgress = (float) seekBar.getProgress() / seekBar.getMax();

            // never seek past the buffered part
            int percentValue = (int) (playProgress * 100);
            // Example: with the bar at 80 of 100, playProgress is 0.8 and percentValue is 80. If
            // only 60 percent is buffered, playProgress becomes 0.6, so a duration of 200000 seeks
            // to 120000.
            if (percentValue > activity.audioPlayer.getBufferProgress()) {
                playProgress = activity.audioPlayer.getBufferProgress() / 100f;
            }

            int position = (int) (playProgress * activity.audioPlayer.getDuration());
            EventModule.getEventLogger().info("MediaPlayer seeking to " + position);
            activity.audioPlayer.seekTo(position);
            activity.audioSeeking = false;
        }
    }


    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (activity.audioBarShown) {
            activity.audioSeeking = true;
        }
    }


    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
