package com.cyvotia.app370717.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.MainActivity;
import com.cyvotia.app370717.util.DateFormats;

import java.time.Instant;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Runs MainActivity under Robolectric against the local content server and checks the rows of its
 * feed list and its error view. The helpers read a row's text or a view's visibility from a row
 * that the list's adapter builds on demand. Loading is asynchronous, so each test polls with await
 * until the UI has changed before asserting.
 */
public class FeedListTest extends AppTestCase {
	private static final String NEWS = "http://127.0.0.1:8737/feeds/news.xml";

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static View row(ListView list, int position) {
		// Passing no view to reuse makes the adapter build a fresh row on each call, so every
		// check sees the adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	// J5: the first section, rss "News", downloads and stores its feed and lists its entries.
	@Test
	public void newsSectionListsTheFeedWithIconsAndThumbnails() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.feedview);
		// The first section loads in the background; the wait ends once the adapter is set and
		// holds four rows, one per item of the news feed.
		await("condition", () -> list.getAdapter() != null && list.getCount() == 4);

		View first = row(list, 0);
		assertEquals("Harbour festival opens this weekend", text(first, R.id.entryTitle));
		assertEquals("Boats, music and food stalls line the harbour from Saturday morning.", text(first, R.id.entryDescription));
		assertEquals("Ana Ruiz", text(first, R.id.authorName));
		// The expected text is formatted by the app's own DateFormats from the instant, so the
		// check holds whatever time zone the test machine uses.
		assertEquals(DateFormats.dateTimeFormat.format(Date.from(Instant.parse("2024-06-03T09:00:00Z"))), text(first, R.id.pubDate));
		// Rows 1 to 3 each show one media icon and hide another, so a row that showed every icon
		// would fail.
		assertTrue(shown(row(list, 1), R.id.entryAudioIcon) && !shown(row(list, 1), R.id.entryMovieIcon));
		assertTrue(shown(row(list, 2), R.id.entryMovieIcon) && !shown(row(list, 2), R.id.entryGeoIcon));
		assertTrue(shown(row(list, 3), R.id.entryGeoIcon) && !shown(row(list, 3), R.id.entryAudioIcon));

		// the thumbnail comes from the image cache once it has loaded
		await("condition", () -> shown(row(list, 0), R.id.entryIcon));
		assertNotNull(((ImageView) row(list, 0).findViewById(R.id.entryIcon)).getDrawable());

		// The entries are stored as well as listed: the feed store, looked up by the feed's URL,
		// holds the same four.
		assertEquals(4, AppManager.getInstance().getFeedModule().getFeedStore().findFeedByUrl(NEWS).getEntries().size());
	}

	@Test
	public void aFailedLoadShowsTheErrorViewWithTheResultText() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		// Navigates the feed view to a feed the server does not have.
		AppManager.getInstance().getNavigationModule().navigate(main, "http://127.0.0.1:8737/feeds/missing.xml", "Missing", R.id.feedview);

		// The flipper switches to the error view only after the load has failed.
		await("condition", () -> flipper.getCurrentView().getId() == R.id.errorview);
		assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), ((TextView) main.findViewById(R.id.error_text)).getText().toString());
	}
}
