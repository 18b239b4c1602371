package com.cyvotia.app370717.cache;

/**
 * A handler for retrieving {@link Cacheable} objects.
 */
public interface Locator {
    /**
     * Returns the {@link Cacheable} corresponding to the given key.
     * 
     * @param key the key to the {@link Cacheable}.
     * @return the {@link Cacheable} found by the given key.
     */
    Cacheable locate(Comparable key);
}
