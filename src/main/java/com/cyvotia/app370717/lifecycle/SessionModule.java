/*
 * Starts a session at load and hands it to a background sender thread through a shared queue;
 * release stops the thread.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.session.Session;
import com.cyvotia.app370717.session.SessionQueue;
import com.cyvotia.app370717.session.SessionSender;
import com.cyvotia.app370717.session.remote.HttpSessionSender;

import java.io.IOException;

public final class SessionModule extends LifecycleModule {
	/**
	 * Package-visible so SessionSenderThread can read the queue and sender directly.
	 */
	SessionQueue   sessionQueue;
	SessionSender  sessionSender;

	private SessionSenderThread  senderThread = null;

	@Override
	protected final boolean load(Context context) throws IOException {
		this.sessionQueue = new SessionQueue();
		this.sessionQueue.load(context);

		HttpSessionSender sender = new HttpSessionSender();
		sender.prepare();
		this.sessionSender = sender;

		if(this.senderThread != null) {
			// Stops a thread left from an earlier load, so only one sender drains the queue.
			this.senderThread.shutdown();
		}
		this.senderThread = new SessionSenderThread(this, context);
		// A daemon thread, so it does not keep the process alive.
		this.senderThread.setDaemon(true);
		this.senderThread.start();

		Session session = new Session();
		session.start();
		session.save(context);
		this.sessionQueue.enqueue(session);

		// Wakes the thread in case it found the queue empty and began waiting before the enqueue.
		this.senderThread.wake();

		return true;
	}

	@Override
	protected final void release(Context context) {
		if(this.senderThread != null) {
			this.senderThread.shutdown();
			this.senderThread = null;
		}
	}
}
