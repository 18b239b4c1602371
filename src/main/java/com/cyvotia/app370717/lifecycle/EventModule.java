/*
 * Holds the app's event logger and exposes it statically through AppManager's component registry.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.logging.AndroidLogger;
import com.cyvotia.app370717.logging.Logger;

public final class EventModule extends LifecycleModule {
	private AndroidLogger eventLogger;

	public EventModule() {
		// Created in the constructor rather than in load, so the logger exists before load runs;
		// load only resets it.
		this.eventLogger = new AndroidLogger();
	}
	
	@Override
	protected final boolean load(Context context) {
		if(this.eventLogger != null) {
			this.eventLogger.reset();
		}

		return true;
	}

	public static final Logger getEventLogger() {
		AppManager manager = AppManager.getInstance();
		EventModule module = (EventModule)manager.getComponent(AppManager.eventModuleId);
		return module.eventLogger;
	}
}
