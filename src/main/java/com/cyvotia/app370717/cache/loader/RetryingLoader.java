package com.cyvotia.app370717.cache.loader;

import android.content.Context;

import com.cyvotia.app370717.cache.CacheManager;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.callback.ResultCallback;

/**
 * A cache manager whose entries load in the background, one at a time, with a limit on attempts
 * per entry.
 */
public class RetryingLoader extends CacheManager {

	private LoadTaskQueue taskQueue;
	
	// 0 = unlimited, >0 = fixed limit
	private int maxAttempts = 5;
	
	public RetryingLoader(Context context, int initialCapacity, int maxCapacity) {
		super(context, initialCapacity, maxCapacity);
	}
	
	public void initialize(Context context) {
		super.initialize(context);
		
		// Initialize our task queue
		this.taskQueue = new LoadTaskQueue();		

		// start manages lifecycle properly
		this.taskQueue.start();
	}
	
	public final void clearAll() {
		if (taskQueue != null) {
			this.taskQueue.cancelCurrent();
		}
	}
	
	public final void load(Comparable key, ResultCallback listener) {
		
		// Get our persistable
		Loadable persistable = (Loadable) super.get(key);
		// An unknown key is reported to both callbacks with a null entry instead of being queued.
		if (persistable == null) {
			listener.onFinished(null, 268435457);
			listener.onSuccess(null, 268435457);
			return;
		}
		
        // Set the base result of the request
        int result = persistable.getResult();
        
        boolean doLoad = this.shouldForceLoad();
        if (!doLoad) {
        	// Load when the current result carries the 0x01000000 status flag
    		doLoad = (persistable.getResult() & 0x11000000) == 16777216;
    		if (!doLoad) {
				
				// If we're at max retries, don't do the load either
				if ((maxAttempts > 0 && persistable.getAttempts() > maxAttempts ) ) {
					// The count is checked before it is incremented, so with the default of 5 an
					// entry is loaded six times before this is reached.
					EventModule.getEventLogger().warn("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
				} else {
					// Load if we haven't at any max load attempt threshold set
					doLoad = true;
				}
    		}
        }
		
		
		
		// If we're set to run load, enter the queue
		if (doLoad) {
			
			// Make sure we haven't already queued this request
			if (persistable.isPending()) {
				// An entry that is already pending is reported again and is not queued a second
				// time.
				listener.onFinished(persistable, 16777232);
				listener.onSuccess(persistable, 16777232);
				return;
			}
				
			// Increment our counter
			persistable.incrementAttempts();
			
			
			// The worker sets dead when its loop ends, so a stopped queue is restarted before the
			// request is added.
			if (this.taskQueue.isDead()) {
				EventModule.getEventLogger().info("CacheableLoadDataTaskQueue is dead!  Restarting");
				this.taskQueue.start();
			}
			
			// Finally, enter our load task into the queue
			this.taskQueue.enqueue(new LoadRequest(persistable, listener, this.context));
			return;			
		}
		
		
		// Otherwise, just return the current state of the persistable
        listener.onFinished(persistable, result);
        listener.onSuccess(persistable, result);
	}
	
	/**
	 * Subclasses that return true load on every call and skip the result and attempt checks.
	 */
	protected boolean shouldForceLoad() {
		return false;
	}

	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
	
}
