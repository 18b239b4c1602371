/*
 * Adds success, finish and error events, each carrying an Integer, to a message listener.
 */
package com.cyvotia.app370717.callback;

public interface ResultCallback extends MessageListener {
    void onSuccess(Object input, Integer result);

    void onFinished(Object input, Integer result);

    void onError(Exception e, Integer result);

}
