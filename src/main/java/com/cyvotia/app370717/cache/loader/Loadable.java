/*
 * Contract for cache entries loaded by LoadTask, carrying a stored result code and an attempt
 * count that RetryingLoader checks.
 */
package com.cyvotia.app370717.cache.loader;

import android.content.Context;

import com.cyvotia.app370717.cache.Cacheable;
import com.cyvotia.app370717.callback.ResultCallback;

public interface Loadable extends Cacheable {
	int load(Context context, ResultCallback listener);
	int getResult();
	void setResult(int result);
	boolean isPending();
	void incrementAttempts();
	int getAttempts();
}
