/*
 * Owns the worker thread and the pending queue it drains. enqueue adds a request and wakes the
 * worker, and start replaces any running worker with a fresh daemon thread.
 */
package com.cyvotia.app370717.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadTaskQueue {
	
	private LoadQueueThread thread;
	/**
	 * Set by the worker when it begins and cleared by start to stop it; dead is set once the
	 * worker's loop exits.
	 */
	boolean running = false;
	boolean dead = false;
	
	ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
	
	LoadTask currentTask;
	
	
	public final boolean enqueue(LoadRequest request) {
		// Locks the thread object the worker waits on, so start must have run first.
		synchronized (this.thread) {
			boolean status = this.pending.add(request);
			this.thread.notifyAll();
			return status;
		}
	}
	
	public final void start() {
		
		// Stopping the old worker drops its pending requests and cancels its current task before
		// the new thread is created.
		if (running) {
			synchronized (thread) {
				running = false;
				pending.clear();
				cancelCurrent();
				
				thread.notifyAll();
			}
		}
		
		thread = new LoadQueueThread(this);
		thread.setDaemon(true);
		thread.start();
	}
	
	public final boolean isDead() {
		return dead;
	}
	
	public final void cancelCurrent() {
		if (currentTask != null) {
			currentTask.cancel(true);
		}
	}

}
