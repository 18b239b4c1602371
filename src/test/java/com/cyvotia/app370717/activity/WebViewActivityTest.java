package com.cyvotia.app370717.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ScreenTestCase;
import com.cyvotia.app370717.util.StreamUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends ScreenTestCase {

	private static final String LINKS = "http://127.0.0.1:8737/feeds/links.xml";

	static ShadowWebView page(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.feed_entry_webview));
	}

	/** The entry as a notification reopens it: FeedLaunchActivity loads the feed and starts the entry screen. */
	private static Activity relaunch(String feed, String entry) throws Exception {
		Intent launch = new Intent().putExtra("url", feed).putExtra("entry_url", entry);
		return open(started(Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get()));
	}

	/** A browser that views the url is installed. */
	private void installViewer(String url) {
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new android.content.pm.ActivityInfo();
		viewer.activityInfo.packageName = "com.example.viewer";
		viewer.activityInfo.name = "Viewer";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
	}

	// J7: a tapped feed row shows the entry page with its header, content, main.css and the module's snippets.
	@Test
	public void tappedRowShowsEntryPage() throws Exception {
		WebViewActivity screen = openEntry(0);

		ShadowWebView.LoadDataWithBaseURL page = page(screen).getLastLoadDataWithBaseURL();
		assertEquals("http://127.0.0.1:8737/", page.baseUrl);
		String css = StreamUtils.readString(screen.getAssets().open("main.css"));
		assertTrue(page.data.startsWith("<style>" + css + "</style><style>body{font-family:sans-serif}</style><script>document.title='News'</script>"));
		assertTrue(page.data.contains("<p id='cyvotia-header-title'>Harbour festival opens this weekend</p>"));
		assertTrue(page.data.contains("<p id='cyvotia-header-author'>Ana Ruiz</p>"));
		assertTrue(page.data.contains("03 Jun 2024"));
		assertTrue(page.data.contains("Boats, music and food stalls line the harbour from Saturday morning."));
		assertFalse(page.data.contains("cyvotia-media"));
	}

	// J7: the menu shares the entry and opens its link, or says the link can't be opened.
	@Test
	public void menuSharesAndOpensLink() throws Exception {
		WebViewActivity screen = openEntry(0);
		String link = "http://127.0.0.1:8737/pages/about.html?item=1";

		assertTrue(shadowOf(screen).clickMenuItem(R.id.mnu_share));
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Harbour festival opens this weekend\n" + link + "\nShared from Cyvotia News Live", share.getStringExtra(Intent.EXTRA_TEXT));

		assertFalse(shadowOf(screen).clickMenuItem(R.id.mnu_link));
		assertEquals(screen.getString(R.string.url_link_error_message) + ": " + link, dialogMessage());

		installViewer(link);
		assertTrue(shadowOf(screen).clickMenuItem(R.id.mnu_link));
		assertEquals(Uri.parse(link), shadowOf(screen).getNextStartedActivity().getData());
	}

	// J7: web addresses in the content become links; its markup and own links stay.
	@Test
	public void contentAddressesAreLinked() throws Exception {
		Activity screen = relaunch(LINKS, "http://127.0.0.1:8737/pages/about.html?item=programme");
		String data = page(screen).getLastLoadDataWithBaseURL().data;
		assertTrue(data.contains("<a href=\"http://127.0.0.1:8737/pages/about.html\">http://127.0.0.1:8737/pages/about.html</a>"));
		assertTrue(data.contains("The <b>full</b> programme"));
		assertTrue(data.contains("the <a href=\"http://127.0.0.1:8737/pages/about.html?item=stage\">stage</a> too"));
	}

	// J7: a YouTube entry opens outside the app; its return closes the entry.
	@Test
	public void youTubeEntryOpensOutside() throws Exception {
		String video = "http://www.youtube.com/watch?v=tram01";
		installViewer(video);
		Activity screen = relaunch(LINKS, video);

		Intent outside = shadowOf(screen).getNextStartedActivity();
		assertEquals(Uri.parse(video), outside.getData());
		shadowOf(screen).receiveResult(outside, Activity.RESULT_OK, null);
		assertTrue(screen.isFinishing());
	}

	// J7: an entry with only a place opens the map.
	@Test
	public void placeOnlyEntryOpensMap() throws Exception {
		Activity screen = relaunch(LINKS, "http://127.0.0.1:8737/pages/about.html?item=stage");

		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("51.5033", map.getStringExtra("lat"));
		assertEquals("-0.1196", map.getStringExtra("long"));
		assertEquals("Harbour stage", map.getStringExtra("caption"));
	}
}
