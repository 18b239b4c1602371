/*
 * Checks once, at class load, whether Context declares getExternalFilesDir(String), and exposes
 * the answer as a static flag.
 */
package com.cyvotia.app370717.cachedir;

public final class StorageSupport {

	private static boolean externalFilesDirAvailable = false;
	static {
		/** Checks whether Context.getExternalFilesDir exists on this platform */
		try {
			// getDeclaredMethod finds only methods declared on Context itself. A missing method
			// leaves the flag false, while a missing Context class makes class initialization
			// fail.
			Class.forName("android.content.Context").getDeclaredMethod("getExternalFilesDir", new Class[] {String.class});
			externalFilesDirAvailable = true;
		} catch (NoSuchMethodException e) {
			// No-Op
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static boolean isExternalFilesDirAvailable() {
		return externalFilesDirAvailable;
	}
}
