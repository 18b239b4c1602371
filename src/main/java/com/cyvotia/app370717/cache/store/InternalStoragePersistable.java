package com.cyvotia.app370717.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps state in one fixed, app-private file in internal storage.
 */
public abstract class InternalStoragePersistable extends FilePersistable {

	private String fileName;
	
	public InternalStoragePersistable(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * @param	ctx a valid context for accessing the file system
	 * @return	A FileOutputStream 
	 */
	protected final OutputStream openOutput(Context ctx) throws FileNotFoundException {
		// MODE_PRIVATE replaces any existing file and keeps it accessible only to this app.
		return ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
	}
	
	/**
	 * @param	ctx a valid context for accessing the file system
	 * @return	A FileInputStream
	 */	
	protected final InputStream openInput(Context ctx) throws FileNotFoundException {
		return ctx.openFileInput(fileName);
	}	

        /**
         * Builds the same path that openFileInput reads, for callers that need a File.
         */
        public final File getFile(Context c) {
		return new File(c.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
	}

}
