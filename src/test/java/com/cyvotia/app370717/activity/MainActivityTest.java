/*
 * Tests MainActivity as the user sees it: a header, a sliding drawer of sections, and a
 * ViewFlipper whose current child is the open section's view. Sections are reached by tapping
 * section_list rows (0 News feed, 1 Photos album, 2 Contact message form, 3 About html page), by
 * menu items, or by raw touches sent to the window. Feed and album content come from the local
 * content server. Most checks wait through await, because loading and drawer animations run on the
 * main looper.
 */
package com.cyvotia.app370717.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ScreenTestCase;
import com.cyvotia.app370717.messagepostage.MessagePostageActivity;
import com.cyvotia.app370717.phonegap.PhoneGapActivity;

import org.junit.Test;

public class MainActivityTest extends ScreenTestCase {

	private static View shown(MainActivity main) {
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		return flipper.getCurrentView();
	}

	// J4: the main screen shows the header in its colour, a drawer with every section and its icon, and the first section's feed.
	@Test
	public void showsHeaderSectionsAndFirstSection() throws Exception {
		MainActivity main = openMain();

		TextView title = main.findViewById(R.id.titletext);
		assertEquals("Cyvotia News Live", title.getText().toString());
		assertEquals(Color.rgb(32, 64, 128), ((ColorDrawable) title.getBackground()).getColor());
		ListView sections = main.findViewById(R.id.section_list);
		assertEquals(4, sections.getAdapter().getCount());
		String[] names = { "News", "Photos", "Contact", "About" };
		for (int i = 0; i < names.length; i++) {
			// Rows are built fresh through the adapter, so the check does not depend on which
			// drawer rows are laid out.
			ViewGroup row = (ViewGroup) sections.getAdapter().getView(i, null, sections);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
			assertNotNull(names[i] + " icon", ((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
		}
		// The first section shown is the feed list, with four rows from the news feed, and the
		// drawer handle names it.
		assertEquals(R.id.feedview, shown(main).getId());
		assertEquals(4, ((ListView) main.findViewById(R.id.feedview)).getCount());
		assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}

	// J4: a picked section opens by its type: album grid, message form, html page, rss list.
	@Test
	public void sectionsOpenByType() throws Exception {
		MainActivity main = openMain();
		ListView sections = main.findViewById(R.id.section_list);

		tap(sections, 1);
		GridView grid = main.findViewById(R.id.albumview);
		// Photos opens inside the main screen's flipper, whereas Contact and About start other
		// activities.
		await("album grid", () -> shown(main) == grid && grid.getCount() == 3);
		assertEquals("Photos", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());

		tap(sections, 2);
		Intent message = started(main);
		assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
		// The message form receives the section's url under the fully qualified extra key.
		assertEquals("http://127.0.0.1:8737/message", message.getStringExtra("com.cyvotia.app370717.UiExtra.URL"));

		tap(sections, 3);
		Intent html = started(main);
		assertEquals(PhoneGapActivity.class.getName(), html.getComponent().getClassName());
		assertEquals("About", html.getStringExtra("section"));

		tap(sections, 0);
		await("feed list", () -> shown(main).getId() == R.id.feedview);
		assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}

	// J4: back returns to the previous section, also when it was looked for first; with none left it leaves the screen.
	@Test
	public void backReturnsToPreviousSection() throws Exception {
		MainActivity main = openMain();
		tap(main.findViewById(R.id.section_list), 1);
		await("album grid", () -> shown(main).getId() == R.id.albumview);
		// The navigation history now holds News, so the first back returns there instead of
		// closing the screen.
		assertTrue(AppManager.getInstance().getNavigationModule().canGoBack());

		main.onBackPressed();
		await("feed list", () -> shown(main).getId() == R.id.feedview);
		assertFalse(main.isFinishing());

		main.onBackPressed();
		// With no section left to return to, back finishes the screen.
		assertTrue(main.isFinishing());
	}

	/** A finger put down at (x, y) on the screen, moved to toY and lifted. */
	private static void touch(MainActivity main, int x, int y, int toY) {
		// Events go to the decor view, so normal dispatch hands them to whatever view lies under
		// (x, y). Times of 0, 100 and 200 ms make a short drag, or a tap when y equals toY.
		View screen = main.getWindow().getDecorView();
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x, toY, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, toY, 0));
	}

	// J4 by touch: a row opens its entry, refresh only refreshes, a drag of the handle opens the sections.
	@Test
	public void touchOpensEntryAndSections() throws Exception {
		MainActivity main = openMain();
		ListView rows = main.findViewById(R.id.feedview);
		await("rows laid out", () -> rows.getChildCount() > 0);
		Rect row = new Rect(), refresh = new Rect();
		rows.getChildAt(0).getGlobalVisibleRect(row);
		// A tap at the centre of the first row, which must start the entry screen.
		touch(main, row.centerX(), row.centerY(), row.centerY());
		assertEquals(WebViewActivity.class.getName(), started(main).getComponent().getClassName());

		main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(refresh);
		touch(main, refresh.centerX(), refresh.centerY(), refresh.centerY());
		View progress = main.findViewById(R.id.slider_progress);
		SlidingDrawer drawer = main.findViewById(R.id.slider);
		// Refresh is done once the progress view is gone and the drawer has stopped; the drawer
		// must still be closed, so tapping refresh does not also open it.
		await("refreshed", () -> progress.getVisibility() == View.GONE && !drawer.isMoving());
		assertFalse(drawer.isOpened());

		// Dragging from x 20 at the refresh button's height up to y 0 pulls the drawer open.
		touch(main, 20, refresh.centerY(), 0);
		await("drawer open", drawer::isOpened);
	}

	// J4: the menu opens the sections drawer and refreshes the section; without a connection refresh says so.
	@Test
	public void menuOpensSectionsAndRefreshes() throws Exception {
		MainActivity main = openMain();
		View progress = main.findViewById(R.id.slider_progress);

		assertTrue(shadowOf(main).clickMenuItem(R.id.mnu_refresh));
		// The progress view shows as soon as refresh is chosen and is hidden when the reload ends.
		assertEquals(View.VISIBLE, progress.getVisibility());
		await("refreshed", () -> progress.getVisibility() == View.GONE);
		assertEquals(R.id.feedview, shown(main).getId());

		assertTrue(shadowOf(main).clickMenuItem(R.id.mnu_sections));
		await("drawer open", () -> ((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Dropping the active network makes the next refresh show the no-connection dialog instead
		// of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(shadowOf(main).clickMenuItem(R.id.mnu_refresh));
		assertEquals("No Internet Connection", dialogMessage());
	}
}
