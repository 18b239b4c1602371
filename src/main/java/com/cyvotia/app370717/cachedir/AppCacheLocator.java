/*
 * Resolves the app's cache directory as Android/data/<package>/cache under external storage,
 * creating it if needed; when storage is not mounted or creation fails, it uses the parent
 * locator's directory instead.
 */
package com.cyvotia.app370717.cachedir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.util.StorageUtils;

import java.io.File;

public class AppCacheLocator extends DefaultCacheLocator {

	/**
	 * Shared with subclasses. Null means the directory is not yet resolved; once set, it is
	 * returned as-is and never recomputed, so later mount changes are not seen.
	 */
	protected File cacheDir = null;

	@Override
	public File getCacheDir(Context context) {
		if(cacheDir == null){
			if(StorageUtils.isExternalStorageMounted()){
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/" + context.getPackageName() + "/cache/");
				if(!cacheDir.exists()){
					if(!cacheDir.mkdirs()){
						EventModule.getEventLogger().error("Failed to create cache path ["+cacheDir+"]");
						cacheDir = super.getCacheDir(context);
					}
				}
			} else {
				cacheDir = super.getCacheDir(context);
			}
		}
		return cacheDir;
	}


}
