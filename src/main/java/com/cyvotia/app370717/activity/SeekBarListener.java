package com.cyvotia.app370717.activity;

import android.widget.SeekBar;

/**
 * The listener which moves the playback position when scrubbing the seek bar.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private VideoViewActivityNew activity;

    SeekBarListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Kill the hide task
        activity.cancelHideTask();

        // Stop the progress updates
        if (activity.controlsShown &&
                activity.videoView.isPlaying()) {
            activity.progressThread.pausePolling();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.controlsShown) {
            // Seek the video
            float fractPos = seekBar.getProgress();
            float total = seekBar.getMax();
            float fract = fractPos / total;
            int pos = (int) (fract * activity.videoView.getDuration());
            activity.videoView.seekTo(pos);

            // Start progress updates
            if (activity.videoView.isPlaying()) {
                activity.progressThread.resumePolling();
            }

            // Restart hide wait
            activity.scheduleHide();
        }
    }

}
