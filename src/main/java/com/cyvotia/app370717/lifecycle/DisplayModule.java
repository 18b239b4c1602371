/*
 * Captures the default display's metrics and the context's resources at load and returns those
 * same objects afterwards. Nothing here refreshes them, so they reflect the display as it was at
 * load.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayModule extends LifecycleModule {
	private DisplayMetrics	metrics;
	private Resources		resources;

	@Override
	protected final boolean load(Context context) {
		this.metrics = new DisplayMetrics();
		WindowManager windows = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windows.getDefaultDisplay();
		display.getMetrics(this.metrics);

		this.resources = context.getResources();
		return true;
	}

	public final DisplayMetrics getMetrics() {
		return this.metrics;
	}

	public final Resources getResources() {
		return this.resources;
	}
}
