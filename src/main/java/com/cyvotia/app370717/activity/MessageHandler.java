/*
 * A Handler that passes every message it receives to the activity's handleMessage, on the thread
 * whose looper it was created on.
 */
package com.cyvotia.app370717.activity;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    private BaseActivity activity;


    MessageHandler(BaseActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
