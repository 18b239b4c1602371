/*
 * Bridges a loading result to the splash screen: a success sends message 10001 to the splash
 * activity's handler unless the cancelled flag is set, and errors are passed to ErrorReporter.
 */
package com.cyvotia.app370717.activity;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.callback.ResultCallback;

/**
 * The callback which notifies the splash activity's handler once loading succeeds.
 */
final class SplashCallback implements ResultCallback {
    private SplashActivity activity;
    /**
     * Package-visible so other classes can set it; once true, a later success sends no message.
     */
    boolean cancelled;

    SplashCallback(SplashActivity sa) {
        activity = sa;
        cancelled = false;
    }

    @Override
    public final void onSuccess(Object result, Integer resultId) {
        if (!cancelled) {
            // Errors send no message at all, so the handler only hears about successful loads.
            activity.getMessageHandler().sendEmptyMessage(10001);
        }
    }

    @Override
    public final void onFinished(Object result, Integer resultId) {
    }

    @Override
    public final void onError(Exception e, Integer resultId) {
        ErrorReporter.report(e);
    }

    @Override
    public final void onMessage(String message) {
    }
}
