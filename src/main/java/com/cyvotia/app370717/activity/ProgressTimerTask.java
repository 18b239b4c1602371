package com.cyvotia.app370717.activity;

import java.util.TimerTask;

/**
 * The hide task: scheduleHide runs it once the controls have been left alone.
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
