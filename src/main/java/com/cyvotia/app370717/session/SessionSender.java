/*
 * Contract for sending a session, where returning false tells the caller to keep the session
 * queued.
 */
package com.cyvotia.app370717.session;

import java.io.IOException;

public interface SessionSender {

    boolean send() throws IOException;

}
