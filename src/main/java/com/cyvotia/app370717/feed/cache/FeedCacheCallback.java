/*
 * Adapts a caller's listener to the cache: success and finish events arrive with a CacheFeedRef,
 * which is unwrapped to its Feed before forwarding, while messages and errors pass through
 * unchanged.
 */
package com.cyvotia.app370717.feed.cache;

import com.cyvotia.app370717.callback.ResultCallback;

final class FeedCacheCallback implements ResultCallback {

	private FeedCacheManager manager;
	private ResultCallback listener;
	
	FeedCacheCallback(FeedCacheManager manager, ResultCallback listener) {
		this.manager = manager;
		this.listener = listener;
	}
	
	@Override
	public final void onSuccess(Object feedRef, Integer result) {
		// The cast assumes the cache reports only its own CacheFeedRef entries.
		listener.onSuccess(((CacheFeedRef)feedRef).getFeed(), result);
	}

	@Override
	public final void onFinished(Object feedRef, Integer result) {
		listener.onFinished(((CacheFeedRef)feedRef).getFeed(), result);
	}

	@Override
	public final void onMessage(String text) {
		listener.onMessage(text);
	}

	@Override
	public final void onError(Exception e, Integer result) {
		listener.onError(e, result);
	}

}
