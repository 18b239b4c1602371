/*
 * Drains the shared LoadTaskQueue on one background thread. Each request runs as a LoadTask, and
 * the thread blocks until that task finishes before it takes the next one, so loads never overlap.
 */
package com.cyvotia.app370717.cache.loader;

import com.cyvotia.app370717.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class LoadQueueThread extends Thread {
	
	private LoadTaskQueue queue;

	public LoadQueueThread(LoadTaskQueue queue) {
		super("CacheableLoadDataTaskQueue");
		this.queue = queue;
	}
	

	public final void run() {
		queue.running = true;
		queue.dead = false;
		while (queue.running) {
			
			while (!queue.pending.isEmpty()) {
				LoadRequest request = (LoadRequest) queue.pending.poll();
				
				queue.currentTask = new LoadTask();
				queue.currentTask.execute(new LoadRequest[]{request});
				try {
					// Blocks until the task completes. Failures are reported, while an interrupt
					// or a cancellation just moves on to the next request.
					queue.currentTask.get();
				} catch (InterruptedException e) {
				} catch (CancellationException e) {
				} catch (ExecutionException e) {
					// Generally this means the doInBackground threw an exception
					ErrorReporter.report(e);
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
			
			if (queue.running) {
				synchronized(this) {
					// Rechecked while holding the lock that enqueue and start take, so a request
					// added or a stop signalled after the drain is not missed before wait.
					if (queue.running && queue.pending.isEmpty()) {
						try {
							wait();
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}

		// we're out...
		queue.dead = true;
	}
	
	
}
