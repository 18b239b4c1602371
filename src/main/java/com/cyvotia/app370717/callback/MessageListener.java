/*
 * Single callback for receiving a text message, extended by ResultCallback.
 */
package com.cyvotia.app370717.callback;

public interface MessageListener {
    void onMessage(String message);

}
