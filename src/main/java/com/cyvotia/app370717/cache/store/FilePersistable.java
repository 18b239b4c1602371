package com.cyvotia.app370717.cache.store;

import android.content.Context;

import com.cyvotia.app370717.util.Base64;
import com.cyvotia.app370717.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A basic implementation of key/value persistence.
 *
 *
 */
public abstract class FilePersistable extends AbstractPersistable {

	/**
	 * @param ctx - a context used to open a resource for input
	 * @return true if the state of this instance was restored from file
	 * @throws IOException
	 */
	public boolean load(Context ctx) throws IOException {
		
		InputStream fileInput = null;

		try {
			// this method should be overriden by other class to provide the input
			fileInput = openInput(ctx);
			
			// A null stream means there is nothing to read. It reports false and leaves the state
			// untouched.
			if (fileInput == null){
				return false;
			}
			
			// key/value replacement for state saving.
			Map map = new HashMap();

			// Each line holds base64(key):base64(value). A line without a colon throws on
			// element[1], and a repeated key keeps its last value.
			String [] buffer = StreamUtils.readLines(fileInput);
			for(String line : buffer) {
				String [] element = line.split(":");
				map.put(Base64.decodeToString(element[0]), Base64.decodeToString(element[1]));
			}
			
			// State is restored only after every line has parsed, so a bad line leaves the object
			// unchanged.
			this.restoreState(map);
		}finally {
			if (fileInput != null) {
				fileInput.close();
			}
		}
		
		return true;
	}

	/**
	 * @param ctx - a context used to open a resource for output
	 * @return true; write failures are thrown as exceptions
	 * @throws IOException
	 */
	public boolean save(Context ctx) throws IOException {
		
		OutputStream outputStream = null;		
		
		try {

			outputStream = openOutput(ctx);
			
			// key/value replacement for state saving.
			Map map = saveState();
						
			// Null values are not written, so those keys are absent on load.
			for(Iterator itr = map.keySet().iterator(); itr.hasNext();) {
				String key = (String)itr.next();
				String value = (String)map.get(key);
				
				if (value != null) {
					outputStream.write(Base64.encode(key.getBytes()));
					outputStream.write(":".getBytes());
					outputStream.write(Base64.encode(value.getBytes()));
					outputStream.write("\n".getBytes());
				}					
			}
			
			// The stream is closed in finally even when a write throws, and the exception still
			// propagates.
			outputStream.flush();
		}finally {
			if (outputStream != null) {
				outputStream.close();
			}
		}
		
		return true;
	}
	
	protected abstract OutputStream openOutput(Context ctx) throws FileNotFoundException;
	protected abstract InputStream openInput(Context ctx) throws FileNotFoundException;
	
}
