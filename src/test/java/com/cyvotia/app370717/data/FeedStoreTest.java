/*
 * A stored feed must load without a network. The news feed is requested once while online, so the
 * store keeps it; the active network is then removed and the same feed is requested again. The
 * second answer must be a success that carries the stored feed with its four entries.
 */
package com.cyvotia.app370717.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.feed.FeedRepository;
import com.cyvotia.app370717.feed.components.Feed;

import org.junit.Test;

/** FeedStore's answer for a feed it has stored: a success, even without a network. */
public class FeedStoreTest extends AppTestCase {
	/**
	 * The code onSuccess must report for a stored feed, compared as a whole value.
	 */
	private static final int SUCCESS = 0x01000000;

	/** Keeps the last success and the last finish it is told of. */
	private static final class Outcome implements ResultCallback {
		/**
		 * Volatile because the store may call back on another thread while await polls these
		 * fields; both callbacks write feed, so it holds the result of the last one.
		 */
		volatile Integer success;
		volatile Integer finished;
		volatile Object feed;

		public void onSuccess(Object result, Integer code) { feed = result; success = code; }
		public void onFinished(Object result, Integer code) { feed = result; finished = code; }
		public void onError(Exception e, Integer code) { }
		public void onMessage(String message) { }
	}

	private static Outcome load(FeedRepository store, String url) throws InterruptedException {
		Outcome outcome = new Outcome();
		store.requestFeed(url, outcome);
		// The wait also ends when a finish carries no feed, so a failed load makes the assertions
		// fail instead of waiting for a success that never comes.
		await("condition", () -> outcome.success != null || outcome.finished != null && outcome.feed == null);
		return outcome;
	}

	@Test
	public void aStoredFeedLoadsOffline() throws Exception {
		AppManager.getInstance().initialize(app);
		AppManager.getInstance().getDatabaseModule().initialize(app);
		FeedRepository store = AppManager.getInstance().getFeedModule().getFeedStore();
		load(store, "http://127.0.0.1:8737/feeds/news.xml");

		// Android reports no active network, which is how the app sees being offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Outcome stored = load(store, "http://127.0.0.1:8737/feeds/news.xml");
		assertEquals(Integer.valueOf(SUCCESS), stored.success);
		assertEquals(4, ((Feed) stored.feed).getEntries().size());
	}
}
