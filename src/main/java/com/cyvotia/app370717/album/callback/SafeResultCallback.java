/*
 * Result callback built from a plain Context. On finish it sends empty message 10005 to the
 * message handler, but only when the context is a BaseActivity. Errors go to ErrorReporter, and
 * message and success events are ignored.
 */
package com.cyvotia.app370717.album.callback;

import android.content.Context;

import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.error.ErrorReporter;

public final class SafeResultCallback implements ResultCallback {
    private Context context;

    public SafeResultCallback(Context context) {
        this.context = context;

    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onSuccess(Object input, Integer result) {
    }

    @Override
    public final void onFinished(Object input, Integer result) {
        // The instanceof check lets any Context be passed in without a failing cast. With a
        // non-activity context, finish simply does nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).getMessageHandler().sendEmptyMessage(10005);
        }
    }

    @Override
    public final void onError(Exception exception, Integer input) {
        ErrorReporter.report(exception);
    }
}
