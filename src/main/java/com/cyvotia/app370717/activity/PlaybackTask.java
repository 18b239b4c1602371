package com.cyvotia.app370717.activity;

/**
 * Fades out the video controls, on the UI thread.
 */
final class PlaybackTask implements Runnable {
    private ProgressTimerTask task;

    PlaybackTask(ProgressTimerTask tt) {
        task = tt;
    }

    @Override
    public final void run() {
        VideoViewActivityNew.hideControls(task.activity);
    }
}
