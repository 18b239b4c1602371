package com.cyvotia.app370717.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.feed.loader.FeedResult;

final class FeedLoadTask extends AsyncTask {

	private ResultCallback listener;

	private FeedResult r;

	private Context context;

	private FeedManager manager;

	FeedLoadTask(FeedManager manager, Context context, ResultCallback listener) {
		super();
		this.manager = manager;
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Runs off the UI thread. The FeedResult is kept so onPostExecute can read its result code.
	 */
	@Override
	protected final Object doInBackground(Object[] args) {
		this.r = FeedManager
				.fetchFeedSync(this.context, ((String[]) args)[0], this
						.listener);
		return this.r.getFeed();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Feed f = (Feed) result;
		if (this.listener != null)
			this.listener.onSuccess(f, Integer.valueOf(r.getStatus()));
	}
}
