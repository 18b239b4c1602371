/*
 * Callback for a launch step. On success it starts the prepared intent and finishes the launching
 * activity with no transition animation. Errors are only reported, and finished and message events
 * are ignored.
 */
package com.cyvotia.app370717.activity;

import android.content.Intent;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.callback.ResultCallback;

final class LaunchActivityListener implements ResultCallback {
    private FeedLaunchActivity activity;
    private Intent intent;


    LaunchActivityListener(FeedLaunchActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }


    @Override
    public final void onSuccess(Object result, Integer id) {
        activity.startActivity(intent);
        activity.finish();
        // Called after startActivity and finish; passing 0, 0 turns off the default enter and exit
        // animations.
        activity.overridePendingTransition(0, 0);
    }


    @Override
    public final void onFinished(Object result, Integer id) {
    }


    @Override
    public final void onMessage(String message) {
    }


    @Override
    public final void onError(Exception exception, Integer id) {
        ErrorReporter.report(exception);
    }
}
