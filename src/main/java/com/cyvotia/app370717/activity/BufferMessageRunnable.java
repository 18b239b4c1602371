package com.cyvotia.app370717.activity;

final class BufferMessageRunnable implements Runnable {

    private float progress;
    private VideoProgressListener owner;

    BufferMessageRunnable(VideoProgressListener player, float p) {
        owner = player;
        progress = p;
    }

    @Override
    public final void run() {
        owner.owner.dialog.setMessage("Buffering... " + owner.owner.activity.percentFormat.format(progress) + "%");
    }
}
