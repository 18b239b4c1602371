package com.cyvotia.app370717.cache;

/**
 * Something that can be tested for validity.
 */
public interface Validatable {
    /**
     * Returns whether this object is 'valid'.  What "valid" means is left to the implementation.
     * 
     * @return true if the object is "valid".
     */
    boolean isValid();
}
