/*
 * Declares two hooks: progress reported as an int, and completion.
 */
package com.cyvotia.app370717;

public interface Callback {
	public void onComplete();
	public void onProgress(int progress);
}
