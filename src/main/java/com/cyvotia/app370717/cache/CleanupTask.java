package com.cyvotia.app370717.cache;

import java.util.TimerTask;

/**
 * A {@link TimerTask} that calls back into the {@link CacheManager} when it runs.
 */
final class CleanupTask extends TimerTask {
    private CacheManager manager;

    CleanupTask(CacheManager manager) {
        this.manager = manager;
    }

    /**
     * Runs on the Timer's own thread, not on the thread that scheduled it.
     */
    @Override
    public void run() {
        manager.cleanUp();
    }
}
