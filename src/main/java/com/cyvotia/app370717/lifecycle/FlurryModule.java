/*
 * When the flurry.enabled setting is true, calls com.a.a.d.a with the context and the flurry.id
 * value on start, and with the context on stop. Between those two calls it forwards throwables
 * through the same class. The sessionStarted flag ties each stop to an earlier start.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.config.AppConfig;
import com.cyvotia.app370717.util.ThrowableUtils;

public final class FlurryModule extends LifecycleModule {
	private static final FlurryModule INSTANCE = new FlurryModule();

	private boolean sessionStarted;
	private String  flurryId = null;

	public FlurryModule() {
		this.sessionStarted = false;
	}

	@Override
	protected final boolean load(Context context) {
		this.getFlurryId();
		return true;
	}

	public final void reportError(Throwable throwable) {
		if (isFlurryEnabled() && this.sessionStarted) {
			String message = throwable.getMessage();
			if (message == null) {
				message = throwable.getClass().getSimpleName();
			}

			String trace = ThrowableUtils.getStackTraceString(throwable);
			// Cuts traces to their first 255 characters; a 1000-character trace keeps characters 0
			// to 254.
			if ((trace != null) && (trace.length() > 255)) {
				trace = trace.substring(0, 255);
			}

			String type = throwable.getClass().getSimpleName();
			com.a.a.d.a(message, trace, type);
		}
	}

	@Override
	public final void start(Context context) {
		super.start(context);

		if (isFlurryEnabled()) {
			EventModule.getEventLogger().info("Flurry start session");
			com.a.a.d.a(context, this.getFlurryId());
			this.sessionStarted = true;
		}
	}

	@Override
	public final void stop(Context context) {
		super.stop(context);

		// Without a prior start, sessionStarted is false and stop does nothing beyond super.
		if (isFlurryEnabled()  && this.sessionStarted) {
			EventModule.getEventLogger().info("Flurry end session");
			com.a.a.d.a(context);
			this.sessionStarted = false;
		}
	}

	private final String getFlurryId() {
		if (this.flurryId == null) {
			// Cached after the first non-null read; a null result means the lookup repeats on the
			// next call.
			this.flurryId = AppManager.getInstance().getConfigModule().getConfigStore().getRawString("flurry.id");
		}

		return this.flurryId;
	}

	private static boolean isFlurryEnabled() {
		AppConfig store = AppManager.getInstance().getConfigModule().getConfigStore();
		// Returns false while the settings store is null, such as before ConfigModule loads or
		// after it releases.
		return (store != null) ? store.getBoolean("flurry.enabled") : false;
	}

}
