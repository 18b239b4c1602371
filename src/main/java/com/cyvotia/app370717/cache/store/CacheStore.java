/*
 * Writes every entry of a CacheManager to one gzip-compressed file and rebuilds the cache from it.
 * Each line holds one record: the encoded class name, a pipe, then comma-separated encoded
 * key:value pairs from saveState. load creates each class by reflection, restores its state and
 * stores it under its key. Subclasses choose the directory through getDirectory.
 */
package com.cyvotia.app370717.cache.store;

import android.content.Context;

import com.cyvotia.app370717.cache.Cacheable;
import com.cyvotia.app370717.cache.CacheManager;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This class reads and writes a compressed representation
 * of the cached objects to and from 'permanent' storage.
 *
 */
public abstract class CacheStore {

	private final String recordSeparator = "|";
	private final String fieldSeparator = ":";
	private final String itemSeparator = ",";
	
	/**
	 * No setter is shown, so load and save always wrap their streams in gzip.
	 */
	private boolean compressed = true;
	private String fileName;
	
	public CacheStore(String fileName) {
		this.fileName = fileName;
	}
	
	public final void load(Context c, CacheManager cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		
		// The cache is emptied first, so a missing or empty file leaves it empty; with a corrupt
		// file, records read before the failure stay stored.
		cache.clear();

		String name = getDirectory(c).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
		File cached = new File(name);
		if (cached.exists() && cached.length() > 0) {

			InputStream fis = null;
			boolean attemptDeletion = false;
			try {

				fis = new FileInputStream(cached);

				if (compressed) {
					fis = new GZIPInputStream(fis);
				}

				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader reader = new BufferedReader(isr);

				String record = reader.readLine();
				Map values = new HashMap();

				// Reading stops at the end of the file or at the first blank line.
				while (null != record && record.trim().length() > 0) {

					values.clear();

					// Separators are prefixed with a backslash because split takes a regex and the
					// pipe is a regex operator; limit -1 keeps a trailing empty field, so a record
					// ending in the pipe still has recordValue[1] as an empty string.
					String[] recordValue = record.split("\\" + recordSeparator, -1);

					Class clazz = Class.forName((new String(Base64.decode(recordValue[0]))));
					// Each stored class needs an accessible no-argument constructor.
					MapState persistence = (MapState)clazz.newInstance();

					String[] keyValue = recordValue[1].split("\\" + itemSeparator);

					// An empty state part skips restoreState, since splitting it would give one
					// empty pair with no colon; the instance keeps its constructor state.
					if (recordValue[1].length() > 0) {

						for (int j = 0; j < keyValue.length; j++) {
							// Limit -1 keeps the empty value that save writes after the colon for
							// a null value, so kv[1] is present.
							String[] kv = keyValue[j].split("\\" + fieldSeparator, -1);
							values.put(new String(Base64.decode(kv[0])), new String(Base64.decode(kv[1])));
						}

						persistence.restoreState(values);
					}

					// Each entry goes in under the key the restored object reports, not under a
					// key read from the file.
					cache.store(((Cacheable)persistence).getKey(), (Cacheable)persistence);
					record = reader.readLine();
				}

			} catch (Exception e) {
				// Any failure, such as an unknown class name or a malformed pair, marks the file
				// for deletion before the exception propagates.
				attemptDeletion = true;
				throw e;
			} finally {
				if (fis != null) {
					fis.close();
				}
			
				if (attemptDeletion) {
					EventModule.getEventLogger().error("Possible cache file corruption, purging cache");
					cached.delete();
				}
			}
		}
		
	
	}

	/**
	 * Synchronized on this store, so concurrent saves cannot interleave their renames.
	 */
	public final synchronized void save(Context c, CacheManager cache) throws IOException {
		Set keys = cache.getKeys();
		
		String storePath = getDirectory(c).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
		String tmpPath = storePath + "_tmp";
		
		File storeFile = null;
		File tmpFile = null;
		OutputStream fos = null;
		
		try {
			/*
			 * restore the potential 'known good' cache file in case
			 * the last save did not finish
			 */
			storeFile = new File(storePath);
			tmpFile = null;
			// The current file is first moved to the _tmp name, so a failed write can bring it
			// back.
			if (storeFile.exists()) {
				tmpFile = new File(tmpPath);
				boolean didDelete = !tmpFile.exists() || tmpFile.delete();
				if (!didDelete) {
					throw new IOException("Could not delete temp file [" + tmpPath + "]");
				}  else {
					if (!storeFile.renameTo(tmpFile)) {
						throw new IOException("Could not rename store file [" + storePath + "] to temp file [" + tmpPath + "]");
					}
				}
			}
			
			
			// now attempt to save
			fos = new FileOutputStream(storeFile);
			if (compressed) {
				fos = new GZIPOutputStream(fos);
			}
			
			StringBuilder builder = new StringBuilder();
			Map values = null;

			// writes a bunch of encoded bytes separated by the records separator (|)
			for (Iterator itr = keys.iterator(); itr.hasNext();) {

				Comparable key = (Comparable) itr.next();

				MapState persistence = (MapState) cache.get(key);

				// Null entries are skipped and write no line.
				if (persistence != null && persistence instanceof MapState) {

					values = persistence.saveState();
					Set set = values.keySet();

					builder.append(Base64.encodeToString(persistence.getClass().getName().getBytes()));
					builder.append(recordSeparator);

					int i = 0;
					for (Iterator keyItr = set.iterator(); keyItr.hasNext();) {

						String field = (String) keyItr.next();

						// Commas go only between pairs, so an entry with fields f1 and f2 is
						// written as name|f1:v1,f2:v2, with each part encoded.
						if (i > 0) {
							builder.append(itemSeparator);
						}

						String value = (String) values.get(field);

						builder.append(Base64.encodeToString(field.getBytes()));
						builder.append(fieldSeparator);
						// A null value writes the key and colon with nothing after them.
						if (null != value) {
							builder.append(Base64.encodeToString(value.getBytes()));
						}

						i++;
					}
					fos.write(builder.toString().getBytes());
					fos.write(System.getProperty("line.separator").getBytes());
				}

				// Empties the builder for the next entry, including after a skipped one.
				builder.delete(0, builder.length());
			}
			
			fos.flush();
		} catch (IOException e) {
			// put the previous store file back if the save failed
			if (tmpFile != null && storeFile != null) {
				// The old file goes back only if writing had begun (opening the stream truncates
				// the store file) or if the store file no longer exists.
				if (tmpFile.exists() && (fos != null || !storeFile.exists())) {
					// If the store file was opened for writing or is gone and the temp copy remains,
					// the copy is moved back before the error is rethrown.
					tmpFile.renameTo(storeFile);
				}
			}
			throw e;
		} finally {
			if (fos != null) {
				fos.close();
			}
			
			// Discards the leftover copy; after a successful restore it no longer exists.
			if (tmpFile != null && tmpFile.exists()) {
				tmpFile.delete();
			}
			
		}

	}

    /**
     * The directory that holds the store file; load and save resolve it on every call.
     */
    public abstract File getDirectory(Context c);

}
