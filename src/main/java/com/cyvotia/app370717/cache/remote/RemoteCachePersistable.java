package com.cyvotia.app370717.cache.remote;

import android.content.Context;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.cache.loader.Loadable;
import com.cyvotia.app370717.cache.store.AndroidCachePersistable;
import com.cyvotia.app370717.lifecycle.ConnectionState;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.loader.UrlSource;
import com.cyvotia.app370717.util.Md5Digest;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache entry keyed by its URL. It is read from its cache file, and it is fetched from the
 * provider when that read misses or has expired.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, UrlSource {

	private int result;
	protected String	url;
	private int			attempts;
	private long		lastLoadTime;
	
	// must have empty constructor for reflection
	public RemoteCachePersistable() {
		super();
		this.result	= 17895697;
		this.attempts = 0;
		this.lastLoadTime = -1;
	}

	/**
	 * The URL is the cache key, so two entries with the same URL share one slot.
	 */
	public final Comparable getKey() {
		return this.url;
	}
	
	public final String getUrl() {
		return url;
	}	

	public final void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * @return	The result code from the load operation
	 */
	public final int getResult() {
		return this.result;
	}

	/**
	 * @param result
	 */
	public final void setResult(int result) {
		this.result = result;
	}

	/**
	 * @return	The cache/file name for file based reads/writes
	 */
	public final String getFileName() {
		// The MD5 hex of the URL is used as the name, so each URL always maps to the same file.
		return Md5Digest.md5Hex(this.url);
	}
	
	/**
	 * All three keys must be present, with numeric strings for the first two, or the parse calls
	 * throw. attempts is neither saved nor restored, so it starts again at zero.
	 */
	public final void restoreState(Map map) {
		this.result = Integer.parseInt((String)map.get("result"));
		this.lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
		this.url = (String)map.get("url");
	}

	/**
	 * @return	A String key value pairs containing the state of the url/cache file reference
	 */
	public final Map saveState() {
		Map map = new HashMap();
		map.put("result", String.valueOf(this.result));
		map.put("url", this.url);
		map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
		return map;
	}
	
	/**
	 * @param 	context
	 * @param 	listener used by fetch method to do the work
	 * @return	The result of the load operation
	 */
	public final int load(Context context, ResultCallback listener) {
		int result = readCache(context);
		
		// Going to the provider requires bit 0x10000000 set and 0x01000000 clear. lastLoadTime
		// moves only when the provider result has the opposite pattern.
		if ((result & 0x11000000) == 268435456) {
			/*
			 * If we don't find anything, try to get it
			 * from the provider 
			 */
			result = this.loadFromProvider(context, listener);
			if ((result & 0x11000000) == 16777216) {
				lastLoadTime = System.currentTimeMillis();
			}
		} else if (result == 256) {
			
			// We have expired, re-load from provider...
			EventModule.getEventLogger().warn(url + " has expired, force load from provider...");

			int providerResult = loadFromProvider(context, listener);
			
			// as long as we suceeded, swap the new result and reset lastLoadTime
			if ((providerResult & 0x11000000) == 16777216) {
				// If the reload fails, the code from the cache read is returned unchanged.
				lastLoadTime = System.currentTimeMillis();
				result = providerResult;
			}
			
		}
		
		return result;
	}
	
	private int loadFromProvider(Context context, ResultCallback listener) {
		// Without a connection no fetch is tried, and a fixed code is returned.
		if (AppManager.getInstance().getNetworkStateModule().getState().equals(ConnectionState.CONNECTED)) {
			return fetch(context, listener);
		}
		
		return 268439824;
	}
	
	/**
	 * This replaces the file-based load, so tryLoad never reads the file for these entries.
	 */
	public final boolean load(Context context) {
		// nothing is read here, always reports success
		return true;
	}
	
	protected abstract int readCache(Context context);
	protected abstract int fetch(Context context, ResultCallback listener);
	
	/**
	 * @return the attempts
	 */
	public final int getAttempts() {
		return attempts;
	}

	/**
	 * Attempts only ever go up here. Nothing in this class resets them.
	 */
	public final void incrementAttempts() {
		this.attempts++;
	}
	
	
}
