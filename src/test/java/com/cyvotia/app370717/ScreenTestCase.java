package com.cyvotia.app370717;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvotia.app370717.activity.MainActivity;
import com.cyvotia.stubs.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The steps a user takes to reach a screen: the main screen, a section, a feed row. */
public abstract class ScreenTestCase extends AppTestCase {

	/** The intent of the next activity the screen starts (waiting for it). */
	public static Intent started(Activity from) throws InterruptedException {
		Intent next = AppHost.awaitStarted(from, 15000);
		assertNotNull("no activity started", next);
		return next;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		return (T) AppHost.open(intent);
	}

	/** The main screen, once its first section's feed is listed. */
	public static MainActivity openMain() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView rows = main.findViewById(R.id.feedview);
		await("feed rows", () -> rows.getCount() > 0 && rows.getVisibility() == android.view.View.VISIBLE);
		return main;
	}

	/** A tap on a row of a list or grid. */
	public static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The entry screen the user reaches by tapping a row of the first section. */
	public static <T extends Activity> T openEntry(int row) throws Exception {
		MainActivity main = openMain();
		tap(main.findViewById(R.id.feedview), row);
		return open(started(main));
	}

	/** Whether a dialog other than a progress dialog has been shown. */
	public static boolean outcomeShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && !(dialog instanceof ProgressDialog);
	}

	public static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog shown", dialog);
		return String.valueOf(shadowOf(dialog).getMessage());
	}
}
