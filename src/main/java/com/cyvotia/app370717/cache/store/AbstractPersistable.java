package com.cyvotia.app370717.cache.store;

/**
 * Base class for objects whose state can be saved and restored as a map.
 */
public abstract class AbstractPersistable implements MapState {
	
}
