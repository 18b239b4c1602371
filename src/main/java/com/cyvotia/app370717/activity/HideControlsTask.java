package com.cyvotia.app370717.activity;

import java.util.TimerTask;

/**
 * The hide task: scheduleHide runs it once the controls have been left alone.
 */
final class HideControlsTask extends TimerTask {

    final VideoViewActivityNew activity;

    HideControlsTask(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new HideControlsRunnable(this));
    }
}
