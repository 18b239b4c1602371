package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class LifecycleModule implements Lifecycle {
	private boolean initialized = false;

	/** Whether this module is required. */
	@Override
	public boolean isRequired() {
		return true;
	}

	protected void release(Context context) throws IOException {
	}

	protected abstract boolean load(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

	@Override
	public final void initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (!this.initialized) {
			this.initialized = this.load(context);
		}
	}

	@Override
	public final void dispose(Context context) throws IOException {
		if (this.initialized) {
			this.initialized = false;
			this.release(context);
		}
	}

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onStop(Context context) {
	}

	@Override
	public void onPause(Context context) {
	}

	@Override
	public void onResume(Context context) {
	}
}
