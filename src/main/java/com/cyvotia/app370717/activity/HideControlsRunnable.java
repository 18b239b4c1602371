package com.cyvotia.app370717.activity;

/**
 * Fades out the video controls, on the UI thread.
 */
final class HideControlsRunnable implements Runnable {
    private HideControlsTask task;

    HideControlsRunnable(HideControlsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        VideoViewActivityNew.hideControls(task.activity);
    }
}
