/*
 * Tests the message posting screen by filling its text editor, pressing submit, and then checking
 * both the dialog the screen shows and the last message the test server recorded. The helpers play
 * the user's and the device's parts. send types and submits, attach picks an item in the attach
 * dialog, and takePicture and pickFromGallery answer the resulting request the way a camera or a
 * gallery would. Before each test MediaStand is registered under the media store authority, so the
 * screen's lookups for a picked picture reach it. Screens are built through build, which also
 * returns the controller needed to turn a screen.
 */
package com.cyvotia.app370717.messagepostage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ScreenTestCase;
import com.cyvotia.app370717.activity.MainActivity;
import com.cyvotia.stubs.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MessagePostageActivityTest extends ScreenTestCase {

	private static void send(MessagePostageActivity screen, String text) throws InterruptedException {
		((EditText) screen.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
		// Clearing the recorded dialogs before the click means the dialog read afterwards belongs
		// to this post and not to an earlier send in the same test.
		ShadowAlertDialog.reset();
		screen.findViewById(R.id.message_postage_activity_submission_button).performClick();
		await("message outcome", ScreenTestCase::outcomeShown);
	}

	/** The user picks "Gallery" (0) or "Camera" (1) in the attach dialog; returns the request made. */
	private static Intent attach(MessagePostageActivity screen, int source) {
		// The click opens the attach dialog and clickOnItem presses the given row, so source 0
		// gives a pick request and 1 a capture request.
		screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		// peek leaves the request in the shadow's started-for-result list, which receiveResult
		// searches to match a result to its request code.
		return shadowOf(screen).peekNextStartedActivityForResult().intent;
	}

	/** The camera's part: it writes its picture where it was asked to and reports success. */
	private static File takePicture(MessagePostageActivity screen) throws Exception {
		Intent request = attach(screen, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		// The screen names where the camera must write through a file uri in EXTRA_OUTPUT, and the
		// test writes that file itself. mkdirs is needed because the folder need not exist yet.
		File picture = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture.getParentFile().mkdirs();
		// Five bytes are written, which is why the camera test expects photo_size to be "5".
		Files.write(picture.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		// The result carries no data intent, so the screen has to find the picture at the
		// EXTRA_OUTPUT location it asked for.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
		return picture;
	}

	/** The gallery's part: the picked picture's row names the given file. */
	private static void pickFromGallery(MessagePostageActivity screen, String path) {
		Intent request = attach(screen, 0);
		assertEquals(Intent.ACTION_PICK, request.getAction());
		// picked must be set before receiveResult, because handling the result queries the media
		// store, and MediaStand answers with this path.
		MediaStand.picked = path;
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
	}

	/** The device's media store: a gallery row names the picked file; a scanned file keeps its file uri. */
	public static final class MediaStand extends ContentProvider {
		/**
		 * Shared between the test and the provider instance Robolectric creates, and read on every
		 * query.
		 */
		static String picked;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Every query gets exactly one row whose DATA column is picked, whatever the uri,
			// selection or arguments. A null picked still gives one row holding null.
			MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			rows.addRow(new Object[] { picked });
			return rows;
		}
		@Override public Bundle call(String method, String path, Bundle extras) {
			// Any method name gets the same answer: a bundle whose EXTRA_STREAM is the file uri of
			// the path passed as the argument.
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}
		/**
		 * These return null or 0, so types, inserts, deletes and updates all come back empty.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void installMediaStore() {
		// Registered before every test, so content resolver calls for MediaStore.AUTHORITY in the
		// screen land on MediaStand.
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
	}

	private MessagePostageActivity open(String url) throws Exception {
		return build(url).get();
	}

	private ActivityController<MessagePostageActivity> build(String url) throws Exception {
		AppManager.getInstance().getConfigModule().initialize(app);
		// The screen posts to the URL given here. The tests use port 8737, a second server on 8738
		// that gets stopped, and a page that does not exist.
		Intent intent = new Intent(app, MessagePostageActivity.class).putExtra("com.cyvotia.app370717.UiExtra.URL", url);
		// setup runs create, start and resume, so the returned screen is already on display.
		return Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
	}

	// J11: the message section's form posts the message with the device and app fields; success clears the form.
	@Test
	public void messageSectionPostsMessage() throws Exception {
		MainActivity main = openMain();
		// Row 2 of the section list is the message section, and started reads the URL the main
		// screen passed on.
		tap(main.findViewById(R.id.section_list), 2);
		MessagePostageActivity screen = open(started(main));

		send(screen, "Hello from the app");

		assertEquals(screen.getString(R.string.message_postage_activity_success_notification), dialogMessage());
		// Only the last recorded message is checked, since the list keeps posts from earlier in
		// the run.
		Map<String, String> got = server.messages().get(server.messages().size() - 1);
		assertEquals("Hello from the app", got.get("message"));
		assertEquals("356938035643809", got.get("device_id"));
		assertEquals("370717", got.get("application_id"));
		assertEquals("Cyvotia News Live", got.get("application_name"));
		// An empty editor after the success dialog shows that success clears the form.
		assertEquals("", ((EditText) screen.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());
	}

	// J11: submit is enabled only while the message has text.
	@Test
	public void submitNeedsText() throws Exception {
		MessagePostageActivity screen = open("http://127.0.0.1:8737/message");
		Button submit = screen.findViewById(R.id.message_postage_activity_submission_button);
		EditText editor = screen.findViewById(R.id.message_postage_activity_text_editor);

		assertFalse(submit.isEnabled());
		editor.setText(" \n ");
		// Text made only of spaces and a newline still leaves submit disabled, so blank text
		// counts as no text.
		assertFalse(submit.isEnabled());
		editor.setText("Hi");
		assertTrue(submit.isEnabled());
		editor.setText("");
		// Clearing the text disables submit again, so the check runs on every change and not only
		// once.
		assertFalse(submit.isEnabled());
	}

	// J11: a camera picture is attached and posted as the photo part; success drops the attachment.
	@Test
	public void cameraPictureIsPostedAsPhoto() throws Exception {
		MessagePostageActivity screen = open("http://127.0.0.1:8737/message");
		File picture = takePicture(screen);
		View indicator = screen.findViewById(R.id.message_postage_activity_attachment_indicator);
		assertEquals(View.VISIBLE, indicator.getVisibility());

		send(screen, "With a photo");

		Map<String, String> got = server.messages().get(server.messages().size() - 1);
		assertEquals("With a photo", got.get("message"));
		// The recorded photo field is the part's file name, so matching it against the captured
		// file shows that this very file was sent.
		assertEquals(picture.getName(), got.get("photo"));
		assertEquals("5", got.get("photo_size"));
		// The indicator goes from VISIBLE to GONE once the post succeeds, which is how the dropped
		// attachment shows.
		assertEquals(View.GONE, indicator.getVisibility());
	}

	// J11: a camera picture stays attached when the screen is turned, and a post answered after
	// another turn reaches the new screen.
	@Test
	public void turnsKeepPictureAndAnswer() throws Exception {
		List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTask work is held in the list instead of running, so the post cannot finish before
		// the second turn.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<MessagePostageActivity> screen = build("http://127.0.0.1:8737/message");
		File picture = takePicture(screen.get());
		// The first turn comes after the picture arrives, so the attachment has to survive the new
		// activity instance.
		screen.recreate();
		((EditText) screen.get().findViewById(R.id.message_postage_activity_text_editor)).setText("Turned");
		screen.get().findViewById(R.id.message_postage_activity_submission_button).performClick();
		// The second turn happens while the post is still held, so its answer can only reach the
		// recreated screen.
		screen.recreate();
		held.forEach(Runnable::run);
		// Running the held tasks does the post, and idling the main looper then delivers the
		// outcome to screen.get(), which is now the newest instance.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(picture.getName(), server.messages().get(server.messages().size() - 1).get("photo"));
		assertEquals("", ((EditText) screen.get().findViewById(R.id.message_postage_activity_text_editor)).getText().toString());
	}

	// J11: a gallery picture that is gone, then an unreachable server, each show their own dialog.
	@Test
	public void eachFailureShowsItsOwnDialog() throws Exception {
		// A second server gets its own port so the test can stop it partway, turning the later
		// post into a connection failure.
		ContentServer other = ContentServer.start(new File("stubs/server"), 8738);
		MessagePostageActivity screen;
		try {
			screen = open("http://127.0.0.1:8738/message");
			// The gallery row names a file that is never written, so the attachment cannot be
			// read.
			pickFromGallery(screen, new File(app.getFilesDir(), "deleted.jpg").getPath());
			send(screen, "Picture gone");
			assertEquals(screen.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), dialogMessage());
		} finally {
			// Stopping in finally frees port 8738 even when an assertion above fails.
			other.stop();
		}
		// A fresh camera picture exists, so the next failure can only come from the stopped
		// server.
		takePicture(screen);
		send(screen, "Server gone");
		assertEquals(screen.getString(R.string.message_postage_activity_network_error_notification), dialogMessage());
		// A failed post keeps the typed text, unlike a successful one.
		assertEquals("Server gone", ((EditText) screen.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());
	}

	// J11: a server that refuses the post shows the server error.
	@Test
	public void refusedPostShowsServerError() throws Exception {
		// With the test server, a POST to a missing file is answered 404 instead of failing to
		// connect, which gives the server error and not the network one.
		MessagePostageActivity screen = open("http://127.0.0.1:8737/pages/missing.html");
		send(screen, "Nobody takes this");
		assertEquals(screen.getString(R.string.message_postage_activity_server_error_notification), dialogMessage());
	}
}
