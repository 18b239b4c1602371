package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.session.Session;
import com.cyvotia.app370717.session.SessionQueue;
import com.cyvotia.app370717.session.SessionSender;
import com.cyvotia.app370717.session.remote.HttpSessionSender;

import java.io.IOException;

public final class SessionModule extends LifecycleModule {
	SessionQueue   sessionStore;
	SessionSender  sessionRecorder;

	private SessionSenderThread  sessionSender = null;

	@Override
	protected final boolean load(Context context) throws IOException {
		this.sessionStore = new SessionQueue();
		this.sessionStore.load(context);

		HttpSessionSender sender = new HttpSessionSender();
		sender.prepare();
		this.sessionRecorder = sender;

		if(this.sessionSender != null) {
			this.sessionSender.shutdown();
		}
		this.sessionSender = new SessionSenderThread(this, context);
		this.sessionSender.setDaemon(true);
		this.sessionSender.start();

		Session start = new Session();
		start.start();
		start.save(context);
		this.sessionStore.enqueue(start);

		this.sessionSender.wake();

		return true;
	}

	@Override
	protected final void release(Context context) {
		if(this.sessionSender != null) {
			this.sessionSender.shutdown();
			this.sessionSender = null;
		}
	}
}
