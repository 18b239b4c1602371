/*
 * Puts the CacheStore file in the cache directory supplied by the app's API-level module, resolved
 * again on each call.
 */
package com.cyvotia.app370717.cache.store;

import android.content.Context;

import com.cyvotia.app370717.AppManager;

import java.io.File;

public final class FileCacheStore extends CacheStore {
    public FileCacheStore(String fileName) {
        super(fileName);
    }

    public final File getDirectory(Context c) {
        return AppManager.getInstance().getApiLevelModule().getCacheDirProvider().getCacheDir(c);
    }
}
