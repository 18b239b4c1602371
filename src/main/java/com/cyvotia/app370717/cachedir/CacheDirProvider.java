/*
 * Contract for objects that supply a cache directory for a given context.
 */
package com.cyvotia.app370717.cachedir;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
	File getCacheDir(Context context);
}
