/*
 * Runs on the UI thread to put the current buffering percentage into the progress dialog, reached
 * through the progress listener and its PreparedListener owner.
 */
package com.cyvotia.app370717.activity;

final class BufferMessageRunnable implements Runnable {

    private float progress;
    private VideoProgressListener owner;

    BufferMessageRunnable(VideoProgressListener owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // The number is formatted with the activity's percentFormat before "%" is appended.
        owner.owner.dialog.setMessage("Buffering... " + owner.owner.activity.percentFormat.format(progress) + "%");
    }
}
