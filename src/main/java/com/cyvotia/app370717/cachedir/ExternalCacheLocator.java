/*
 * Prefers the platform's per-app external cache directory. It defers to AppCacheLocator's lookup
 * when storage is unmounted, when the platform returns no directory, or when the directory cannot
 * be created. The result is kept in the shared cacheDir field.
 */
package com.cyvotia.app370717.cachedir;

import android.content.Context;

import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.util.StorageUtils;

import java.io.File;

public final class ExternalCacheLocator extends AppCacheLocator {

	@Override
	public final File getCacheDir(Context context) {
		if(cacheDir == null){
			if(StorageUtils.isExternalStorageMounted()){
				cacheDir = context.getExternalCacheDir();
				if (cacheDir != null && !cacheDir.exists()) {
					if(!cacheDir.mkdirs()){
						EventModule.getEventLogger().error("Failed to create cache path ["+cacheDir+"]");
						// Clearing the shared field first is needed because the parent returns
						// cacheDir unchanged when it is non-null, which would hand back the
						// uncreated path.
						cacheDir = null;
						cacheDir = super.getCacheDir(context);
					}
				} else if (cacheDir == null) {
					// No external cache dir available: default to the application
					// internal storage area
					cacheDir = super.getCacheDir(context);
				}

			} else {
				cacheDir = super.getCacheDir(context);
			}
		}
		return cacheDir;
	}

}
