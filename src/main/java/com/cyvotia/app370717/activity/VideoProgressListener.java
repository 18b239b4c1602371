/*
 * Feeds polled video progress and buffer levels back to the video screen: playback progress moves
 * the seek bar, buffer progress sets its secondary bar and decides when to start playback or
 * update the buffering message, posting that UI work with runOnUiThread.
 */
package com.cyvotia.app370717.activity;

import android.widget.VideoView;

import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.media.video.VideoProgressThread;

final class VideoProgressListener extends VideoProgressThread {

    final PreparedListener owner;

    VideoProgressListener(PreparedListener owner, VideoView view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public final void onProgress(float percent) {
        // Progress arrives as a fraction; with a seek bar max of 1000 and 0.25 the bar is set to
        // 250.
        int value = (int) (owner.seekBar.getMax() * percent);

        owner.seekBar.setProgress(value);
    }

    @Override
    public final void onBufferUpdate(float buffer) {
        EventModule.getEventLogger().debug("Video buffer at " + buffer);

        // A bufferPercent of zero or less means no threshold, so playback starts on the first
        // update; otherwise it starts once the buffer passes the threshold, and markBufferReady
        // keeps it from starting twice.
        if (!owner.activity.bufferReady &&
                (owner.activity.bufferPercent <= 0 || buffer > owner.activity.bufferPercent)) {
            VideoViewActivityNew.markBufferReady(owner.activity);
            owner.activity.runOnUiThread(new PlaybackStartRunnable(this));
        }
        else if (!owner.activity.bufferReady) {
            // Shows progress toward the threshold, not of the whole file: a buffer of 15 with a
            // threshold of 30 gives 50.
            float percent = buffer / owner.activity.bufferPercent * 100;
            owner.activity.runOnUiThread(new BufferMessageRunnable(this, percent));
        }

        // Buffer arrives as 0 to 100; with a max of 1000 and a buffer of 40 the secondary bar is
        // set to 400.
        int value = (int) (owner.seekBar.getMax() * (buffer / 100));
        owner.seekBar.setSecondaryProgress(value);
    }
}
