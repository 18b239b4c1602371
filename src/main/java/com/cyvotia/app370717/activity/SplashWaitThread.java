package com.cyvotia.app370717.activity;

import com.cyvotia.app370717.AppManager;

/**
 * Waits up to minDuration ms from the activity's startTime; if minDelayDone is still false by
 * then, loading is cancelled.
 */
final class SplashWaitThread extends Thread {
    private SplashActivity activity;
    private int minDuration;
    private SplashCallback callback;


    public SplashWaitThread(SplashActivity activity, int minDuration, SplashCallback callback) {
        this.activity = activity;
        this.minDuration = minDuration;
        this.callback = callback;
    }


    @Override
    public final void run() {
        long currentTime = System.currentTimeMillis();

        // poll until the minimum duration has passed or the activity has stopped waiting
        while ((currentTime - activity.startTime) < minDuration && !activity.minDelayDone) {
            try {
                // Checks every 100 ms, so the exit can trail the deadline by up to that much.
                Thread.sleep(100);
                currentTime = System.currentTimeMillis();
            } catch (InterruptedException e) {
            }
        }

        boolean timedOut;
        synchronized (activity) {
            timedOut = !activity.minDelayDone;
            activity.minDelayDone = true;
        }
        if (timedOut) {
            // still waiting after the minimum duration: cancel and go to the main screen
            AppManager.getInstance().getFeedModule().getFeedStore().clearAll();
            // Marks the shared callback as cancelled before moving on to the main screen.
            callback.cancelled = true;
            activity.goToMain();
        }
    }
}
