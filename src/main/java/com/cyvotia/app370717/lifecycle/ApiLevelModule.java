package com.cyvotia.app370717.lifecycle;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app370717.cachedir.AppCacheLocator;
import com.cyvotia.app370717.cachedir.CacheDirProvider;
import com.cyvotia.app370717.cachedir.ExternalCacheLocator;

public final class ApiLevelModule extends LifecycleModule {
	private CacheDirProvider apiProvider;

	@Override
	protected final boolean load(Context context) {
		if (this.apiProvider == null) {
			this.apiProvider = ((Build.VERSION.SDK_INT > 7))
					? new ExternalCacheLocator()
					: new AppCacheLocator();
		}
		return true;
	}

	@Override
	protected final void release(Context context) {
		this.apiProvider = null;
	}

	public final CacheDirProvider getApiProvider() {
		return this.apiProvider;
	}
}
