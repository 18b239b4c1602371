/*
 * Backs a cache entry with one file in the app cache directory, named by getFileName, and supplies
 * the file streams that FilePersistable's save and load use. trySave and tryLoad wrap those calls
 * so that an exception is reported and turned into false. refresh can delete the file.
 */
package com.cyvotia.app370717.cache.store;

import android.content.Context;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.cache.Cacheable;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.error.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements Cacheable {

	private File file;
	
	/**
	 * @return the file name of the implementing class instance
	 */
	public abstract String getFileName();
	
	public final File getFile(Context context) {
		// The path is built once and cached, so a later change to getFileName or to the cache
		// directory is not picked up.
		if (this.file == null) {
			File cacheDir = new File(AppManager.getInstance().getApiLevelModule().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
			this.file = new File(cacheDir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		return this.file;
	}
	
	public final long getSizeInBytes(Context context) {
		long length = 0;
		File cacheFile = this.getFile(context);
		// A missing file counts as zero bytes.
		if (cacheFile != null && cacheFile.exists()) {
			length = cacheFile.length();
		}
		return length;
	}

	public boolean refresh(Context context, boolean wipeOut) {
		if (wipeOut) {
			File cacheFile = this.getFile(context);
			if (cacheFile != null && cacheFile.exists()) {
				EventModule.getEventLogger().debug("Deleting file " + cacheFile.getAbsolutePath() + " in onRemove()");
				// Reports delete's outcome only when there was a file to delete; with wipeOut
				// false or no file, the method returns true.
				return cacheFile.delete();
			}
		}
		// always return true
		return true;
	}
	
	public final boolean trySave(Context context) {
		boolean success = false;
		try {
			success = this.save(context);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return success;
	}
	
	public boolean tryLoad(Context context) {
		boolean success = false;
		try {
			success = this.load(context);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		
		return success;
	}
	
	@Override
	protected final OutputStream openOutput(Context ctx) throws FileNotFoundException {
		// Opens the file for overwrite, truncating any earlier content.
		return new FileOutputStream(this.getFile(ctx));
	}
	
	protected final InputStream openInput(Context ctx) throws FileNotFoundException {
		return new FileInputStream(this.getFile(ctx));
	}
	
	
}
