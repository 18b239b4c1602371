package com.cyvotia.app370717.cache;

import android.content.Context;

/**
 * Represents an object that can be held by a {@link CacheManager}.
 */
public interface Cacheable {
	/**
	 * Saves this item's state; a failure is reported, not thrown.
	 * 
	 * @param context the {@link Context} to save with.
	 * @return true if this object was saved.
	 */
    boolean trySave(Context context);
    
    /**
     * Loads this item's state; a failure is reported, not thrown.
     * 
     * @param context the {@link Context}.
     * @return true if this object is ready for use.
     */
    boolean tryLoad(Context context);
    
    /**
     * Returns the size of this item in bytes, which the cache adds up against its byte capacity.
     * 
     * @param context the {@link Context} to find the item's file with.
     * @return The size in bytes.
     */
    long getSizeInBytes(Context context);
    
    /**
     * Refreshes this item.
     *
     * @param context the {@link Context} to pass in from the current Activity.
     * @param wipeOut whether to delete the item's stored copy.
     * @return true if any updates are occurring, false for no updates.
     */
    boolean refresh(Context context, boolean wipeOut);
    
    /**
     * Gets this item's key.
     * @return the key, which may be any comparable object.
     */
    Comparable getKey();
}
