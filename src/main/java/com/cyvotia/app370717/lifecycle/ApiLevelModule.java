/*
 * Picks a cache-directory provider by Android API level on the first load and returns it until
 * release clears it.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app370717.cachedir.AppCacheLocator;
import com.cyvotia.app370717.cachedir.CacheDirProvider;
import com.cyvotia.app370717.cachedir.ExternalCacheLocator;

public final class ApiLevelModule extends LifecycleModule {
	private CacheDirProvider cacheDirProvider;

	@Override
	protected final boolean load(Context context) {
		if (this.cacheDirProvider == null) {
			// Above ECLAIR_MR1 (API 7), for example on API 8, this uses the external cache
			// locator. API 7 and below use the app cache locator.
			this.cacheDirProvider = (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
					? new ExternalCacheLocator()
					: new AppCacheLocator();
		}
		return true;
	}

	@Override
	protected final void release(Context context) {
		this.cacheDirProvider = null;
	}

	public final CacheDirProvider getCacheDirProvider() {
		return this.cacheDirProvider;
	}
}
