/*
 * Carries the item to load, the callback to notify and the Android context from RetryingLoader
 * through LoadTaskQueue to LoadTask; the fields have no setters.
 */
package com.cyvotia.app370717.cache.loader;

import android.content.Context;

import com.cyvotia.app370717.callback.ResultCallback;

public final class LoadRequest {
	
	private ResultCallback listener;
	private Loadable persistable;
	private Context context;
	
	public LoadRequest(Loadable persistable, ResultCallback listener, Context context){
		this();
		this.listener = listener;
		this.persistable = persistable;
		this.context = context;
	}
	
	/**
	 * Leaves all three fields null.
	 */
	public LoadRequest() {
		super();
	}

	public final ResultCallback getListener() {
		return listener;
	}

	public final Loadable getPersistable() {
		return persistable;
	}

	public final Context getContext() {
		return context;
	}

}
