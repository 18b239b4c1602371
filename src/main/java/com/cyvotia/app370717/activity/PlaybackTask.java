package com.cyvotia.app370717.activity;

/**
 * Update the progress of the seek bar.
 */
final class PlaybackTask implements Runnable {
    private ProgressTimerTask task;

    PlaybackTask(ProgressTimerTask tt) {
        task = tt;
    }

    @Override
    public final void run() {
        task.activity.updateVideoProgress();
    }
}
