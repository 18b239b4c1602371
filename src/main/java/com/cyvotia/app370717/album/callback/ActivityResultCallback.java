/*
 * Result callback tied to a BaseActivity. Only two events act: a finish event sends empty message
 * 10002 to the activity's message handler, and an error event goes to ErrorReporter. Message and
 * success events are ignored.
 */
package com.cyvotia.app370717.album.callback;

import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.error.ErrorReporter;

public final class ActivityResultCallback implements ResultCallback {
    private BaseActivity activity;

    public ActivityResultCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onSuccess(Object input, Integer result) {
    }

    @Override
    public final void onFinished(Object input, Integer result) {
        // The input and result arguments are not passed on, so the receiver only learns that some
        // work finished.
        activity.getMessageHandler().sendEmptyMessage(10002);
    }

    @Override
    public final void onError(Exception exception, Integer input) {
        ErrorReporter.report(exception);
    }
}
