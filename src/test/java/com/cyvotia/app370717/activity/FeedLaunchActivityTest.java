/*
 * Checks FeedLaunchActivity's relaunch path. Given a feed url and an entry id, it fetches the feed
 * from the local server, starts WebViewActivity for that entry and finishes itself. The started
 * intent is then opened to confirm that the entry's own text is loaded.
 */
package com.cyvotia.app370717.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.R;
import com.cyvotia.stubs.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedLaunchActivityTest extends AppTestCase {

	// J13: a relaunch with the feed url and the entry's id loads the feed, then shows that entry.
	@Test
	public void loadsTheFeedThenOpensTheEntry() throws Exception {
		String entry = "http://127.0.0.1:8737/pages/about.html?item=2";
		Intent launch = new Intent(app, FeedLaunchActivity.class)
				.putExtra("url", "http://127.0.0.1:8737/feeds/news.xml")
				.putExtra("id", entry);
		FeedLaunchActivity launcher = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();

		// Waits up to 20 s for the feed fetch and for the entry screen to be started.
		Intent next = AppHost.awaitStarted(launcher, 20000);
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(entry, next.getStringExtra("entry_url"));
		// The launcher finishes, so it is not left on the back stack behind the entry.
		assertTrue(launcher.isFinishing());

		Activity shown = AppHost.open(next);
		WebView page = shown.findViewById(R.id.feed_entry_webview);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Podcast: the week in review"));
	}
}
