/*
 * Handles one Message in the context of the BaseActivity it belongs to, as ImageLoadHandler does.
 */
package com.cyvotia.app370717.handler;

import android.os.Message;

import com.cyvotia.app370717.activity.BaseActivity;

public interface ActivityMessageHandler {
    public void handleMessage(BaseActivity baseActivity, Message message);
}
