package com.cyvotia.app370717.cache;

import android.content.Context;

/**
 * Represents an object that can be held by a {@link CacheManager}.
 */
public interface Cacheable {
	/**
	 * Determines whether this item is stale.
	 * 
	 * @param context the {@link Context} to use for determining if it's stale.
	 * @return true if this object is stale.
	 */
    boolean isStale(Context context);
    
    /**
     * Returns whether this {@link Cacheable} is ready.
     * 
     * @param c the {@link Context}.
     * @return true if this object is ready for use.
     */
    boolean isReady(Context c);
    
    /**
     * Returns the maximum age of this item.
     * 
     * @param context the {@link Context} to calculate the maximum age on.
     * @return The maximum age.
     */
    long getMaxAge(Context context);
    
    /**
     * Refreshes this item.
     *
     * @param context the {@link Context} to pass in from the current Activity.
     * @param gofish the refresh flag passed by the caller.
     * @return true if any updates are occurring, false for no updates.
     */
    boolean refresh(Context context, boolean gofish);
    
    /**
     * Gets this item's key.
     * @return the key, which may be any comparable object.
     */
    Comparable getKey();
}
