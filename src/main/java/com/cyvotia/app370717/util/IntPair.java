/*
 * Mutable holder for two ints, both starting at zero.
 */
package com.cyvotia.app370717.util;

public final class IntPair {

	public int first = 0;
	public int second = 0;
	public IntPair() {
		
	}

}
