/*
 * Waits for the video to be prepared, then starts the progress thread that drives the seek bar and
 * the buffering dialog; it also holds the activity, seek bar and dialog that VideoProgressListener
 * reaches through its owner field.
 */
package com.cyvotia.app370717.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Starts the progress thread once the video is prepared.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivityNew activity;
    final SeekBar seekBar;
    final ProgressDialog dialog;

    PreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog dialog) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.dialog = dialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // The thread is stored on the activity so SeekBarListener can pause and resume its polling
        // while the user scrubs.
        activity.progressThread = new VideoProgressListener(this, activity.videoView);
        activity.progressThread.start();
    }
}
