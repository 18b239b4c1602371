/*
 * Drains the session queue in the background and sends each session. When a send succeeds it
 * deletes that session's file, then waits until woken or shut down.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.session.Session;

import java.io.File;

final class SessionSenderThread extends Thread {
	private boolean running = false;

	private SessionModule	sessionModule;
	private Context			context;

	public SessionSenderThread(SessionModule owner, Context context) {
		super("Session Sender");

		this.sessionModule = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		this.running = true;
		while (this.running) {
			// Checks running before each session, so shutdown stops the draining between sessions.
			while (!this.sessionModule.sessionQueue.isEmpty() && this.running) {
				// A dequeued session is never re-queued. If send returns false, throws, or no
				// sender exists, the session leaves the queue and its file stays.
				Session session = this.sessionModule.sessionQueue.dequeue();
				if (this.sessionModule.sessionSender != null) {
					try {
						EventModule.getEventLogger().info("Recording session " + session.getStartTime());
						if (this.sessionModule.sessionSender.send()) {
							EventModule.getEventLogger().info("Destroying session " + session.getStartTime());
							File file = session.getFile(this.context);
							if (file.exists()) {
								file.delete();
							}
						}
					}
					catch (Exception e) {
						ErrorReporter.logWarning("Failed to record session", e);
					}
				} else {
					EventModule.getEventLogger().error("No transport for session recording");
				}
			}

			synchronized (this) {
				// The check runs under the same lock that wake and shutdown take, so a notify sent
				// after the check cannot be missed.
				if (this.running && this.sessionModule.sessionQueue.isEmpty()) {
					try {
						// An interrupt only ends the wait; the loop then checks running and the
						// queue again.
						this.wait();
					}
					catch (InterruptedException e) {
					}
				}
			}
		}
	}

	public final synchronized void shutdown() {
		this.running = false;
		this.notifyAll();
	}

	public final synchronized void wake() {
		this.notifyAll();
	}
}
