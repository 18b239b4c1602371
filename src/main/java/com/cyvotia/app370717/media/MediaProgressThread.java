/*
 * Polls a MediaPlayer on a daemon thread about every 500 ms and hands the playback position, as a
 * fraction of the duration, to the subclass's onProgress only when it has changed. stopPolling
 * ends the loop from another thread and wakes a pending wait so the thread exits at once.
 */
package com.cyvotia.app370717.media;

import android.media.MediaPlayer;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.lifecycle.EventModule;

public abstract class MediaProgressThread extends Thread {

    private MediaPlayer player;
    private boolean running = false;

    private long pollInterval = 500;
    /**
     * No real position equals -1, so the first reading, e.g. 0, differs and is reported.
     */
    private int lastPosition = -1;
    private int duration;

    private boolean paused = false;

    public MediaProgressThread(MediaPlayer player) {
        this.player = player;
        // Read once, so every fraction uses this value; e.g. position 30000 of duration 120000
        // gives 0.25.
        duration = player.getDuration();
        setDaemon(true);
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            try {
                if (player.isPlaying()) {
                    int current = player.getCurrentPosition();
                    if (lastPosition != current) {
                        EventModule.getEventLogger().debug("MediaPlayer current position is " + current);
                        onProgress((float) current / duration);
                        lastPosition = current;
                    }
                }
            } catch (IllegalStateException e) {
                // player no longer usable, stop polling
                ErrorReporter.report(e);
                running = false;
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            // Checking running under the same lock as stopPolling means a stop that lands after
            // the poll is seen here, rather than missed by a wait that would then sleep.
            synchronized (this) {
                // wait only while still running
                if (running) {
                    try {
                        // when paused, wait until notified
                        if (paused) {
                            wait();
                        } else {
                            wait(pollInterval);
                        }
                    } catch (InterruptedException e) {
                        // ignored, the loop re-checks running
                    }
                }
            }
        }
    }

    public final synchronized void stopPolling() {
        running = false;
        notifyAll();
    }

    public final boolean isRunning() {
        return running;
    }

    public abstract void onProgress(float percentage);
}
