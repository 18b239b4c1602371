/*
 * Callback that an ad provider invokes when its ad view has loaded.
 */
package com.cyvotia.app370717.ads;

public interface AdListener {
	public void onAdLoaded();
}
