package com.cyvotia.app370717;

/**
 * Holds raw attribute resource ids in an int array.
 */
public final class Styles {
	// attribute resource ids
	public static final int[] attrs = {R.attr.backgroundAlpha};
}
