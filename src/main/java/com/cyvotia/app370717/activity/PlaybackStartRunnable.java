/*
 * Runs on the UI thread once the buffer is ready: closes the buffering dialog, starts playback,
 * shows the controls, schedules their hiding and sets the pause icon.
 */
package com.cyvotia.app370717.activity;

import com.cyvotia.app370717.R;

final class PlaybackStartRunnable implements Runnable {

    private VideoProgressListener owner;

    PlaybackStartRunnable(VideoProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.dialog.dismiss();
        owner.owner.activity.videoView.start();
        owner.owner.activity.showControls();
        owner.owner.activity.scheduleHide();
        owner.owner.activity.playButton.setImageResource(R.drawable.pause_icon);
    }
}
