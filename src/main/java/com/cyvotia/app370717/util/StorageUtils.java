package com.cyvotia.app370717.util;

import android.os.Environment;

public final class StorageUtils {

	/**
	 * Checks if the external storage is mounted with read and write access
	 */
	public final static boolean isExternalStorageMounted() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it gives false here.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
}
