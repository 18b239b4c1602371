package com.cyvotia.app370717.activity;

import java.util.TimerTask;

/**
 * This updates the seek bar values as the video plays.
 */
final class ProgressTimerTask extends TimerTask {

    final VideoViewActivityNew activity;

    ProgressTimerTask(VideoViewActivityNew vvan) {
        activity = vvan;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new PlaybackTask(this));
    }
}
