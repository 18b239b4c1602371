/*
 * Base for app modules. initialize runs load at most once until destroy, and destroy runs release
 * only for an initialized module. The remaining hooks do nothing unless a subclass overrides them.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class LifecycleModule implements Lifecycle {
	private boolean initialized = false;

	/** Whether AppManager initializes, starts, pauses, resumes, stops and destroys this module with the others. */
	@Override
	public boolean isEnabled() {
		return true;
	}

	protected void release(Context context) throws IOException {
	}

	protected abstract boolean load(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

	@Override
	public final void initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (!this.initialized) {
			// Takes load's result, so a false return or an exception leaves the module
			// uninitialized and the next initialize calls load again.
			this.initialized = this.load(context);
		}
	}

	@Override
	public final void destroy(Context context) throws IOException {
		if (this.initialized) {
			// Cleared before release, so a release that throws still counts as destroyed and is
			// not run a second time.
			this.initialized = false;
			this.release(context);
		}
	}

	@Override
	public void start(Context context) {
	}

	@Override
	public void stop(Context context) {
	}

	@Override
	public void pause(Context context) {
	}

	@Override
	public void resume(Context context) {
	}
}
