/*
 * Implements CacheDirProvider by returning the Context's internal cache directory, looked up on
 * each call.
 */
package com.cyvotia.app370717.cachedir;

import android.content.Context;

import java.io.File;

/**
 * The application's internal cache directory.
 */
public class DefaultCacheLocator implements CacheDirProvider {

	@Override
	public File getCacheDir(Context context) {
		return context.getCacheDir();
	}
}
