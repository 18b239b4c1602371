/*
 * Runs FeedManager.fetchFeedSync off the UI thread for the URL given as the first execute
 * argument, then passes the feed and its status to the listener on the UI thread.
 */
package com.cyvotia.app370717.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.feed.loader.FeedResult;

final class FeedLoadTask extends AsyncTask {

	private ResultCallback listener;

	private FeedResult feedResult;

	private Context context;

	private FeedManager manager;

	FeedLoadTask(FeedManager manager, Context context, ResultCallback listener) {
		super();
		this.manager = manager;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		this.feedResult = FeedManager
				.fetchFeedSync(this.context, ((String[]) args)[0], this
						.listener);
		// The whole result is kept in a field because onPostExecute needs its status as well as
		// the feed. fetchFeedSync never returns null.
		return this.feedResult.getFeed();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (this.listener != null)
			this.listener.onSuccess(result, Integer.valueOf(feedResult.getStatus()));
	}
}
