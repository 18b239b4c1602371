/*
 * Saves and restores state as a string map, used by CacheStore and FilePersistable.
 */
package com.cyvotia.app370717.cache.store;

import java.util.Map;

public interface MapState {
	
	public void restoreState(Map state);
	public Map saveState();

}
