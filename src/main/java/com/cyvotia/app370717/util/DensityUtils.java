/*
 * Converts dp to pixels using the display density held by AppManager.
 */
package com.cyvotia.app370717.util;

import com.cyvotia.app370717.AppManager;

public final class DensityUtils {

	/**
	 * Converts dp to px
	 */
	public static final int dpToPx(int dp) {
		if (dp != 0) {
			float density = AppManager.getInstance().getDisplayModule().getMetrics().density;
			// The result is truncated: 3 dp at density 1.5 gives 4.5, stored as 4.
			dp = (int) (dp * density);
		}
		return dp;
	}
	
}
