/*
 * Tests the audio bar on the feed entry screen. The entry's playaudio link starts AudioService
 * playing the stub mp3. The bar then offers pause, play, a progress seek bar and close. A
 * notification relaunches the entry through FeedLaunchActivity. The service runs in process
 * through Robolectric, reached both by the app's bindService and by the test's IAudioService
 * handle. The players list collects each MediaPlayer created, so the test can drive buffering and
 * read positions.
 */
package com.cyvotia.app370717.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ScreenTestCase;
import com.cyvotia.app370717.media.audio.AudioService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AudioBarTest extends ScreenTestCase {

	static final String MP3 = "http://127.0.0.1:8737/media/sample.mp3";
	static final String NEWS = "http://127.0.0.1:8737/feeds/news.xml";
	static final String PODCAST = "http://127.0.0.1:8737/pages/about.html?item=2";

	AudioService service;
	IAudioService audio;
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void bindAudioService() {
		service = bind(players);
		audio = (IAudioService) service.onBind(null);
	}

	/** Android's part: the audio service bound in process, and each media player (kept in players) given its stream. */
	static AudioService bind(List<MediaPlayer> players) {
		Context app = RuntimeEnvironment.getApplication();
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		// Any app bindService for AudioService is handed a binder of this same service instance,
		// so the activity and the test drive one service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, AudioService.class), service.onBind(new Intent(app, AudioService.class)));
		// Registers the mp3 with a 200000 ms duration and no preparation delay, so seek positions
		// have a known length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(MP3)), new ShadowMediaPlayer.MediaInfo(200000, 0));
		// Players are recorded in creation order; the tests take players.get(0) as the one playing
		// the stream.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return service;
	}

	static void tapAudioButton(Activity entry) throws Exception {
		WebView web = entry.findViewById(R.id.feed_entry_webview);
		// Confirms that entry 1's page really has an audio link before its click is simulated; the
		// text after the scheme is a dummy.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href='playaudio://"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter");
	}

	static boolean shown(Activity entry, int id) {
		return entry.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static Notification notification() {
		Context app = RuntimeEnvironment.getApplication();
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Null when nothing is posted, otherwise the first notification.
		return all.isEmpty() ? null : all.get(0);
	}

	// J8: the entry's audio button plays its stream in the audio bar; the notification reopens the entry.
	@Test
	public void audioButtonPlaysAndNotificationReopensEntry() throws Exception {
		WebViewActivity entry = openEntry(1);
		tapAudioButton(entry);

		await("playing", () -> shown(entry, R.id.audiobar_pause));
		assertTrue(shown(entry, R.id.audio_player));
		assertTrue(audio.isPlaying());
		// The notification's pending intent must target FeedLaunchActivity, which then starts the
		// entry screen with the feed and entry urls.
		Intent reopen = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());

		Intent again = started(Robolectric.buildActivity(FeedLaunchActivity.class, reopen).setup().get());
		assertEquals(WebViewActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(NEWS, again.getStringExtra("url"));
		assertEquals(PODCAST, again.getStringExtra("entry_url"));
	}

	// J8: pause, seek no further than the buffered part, play again, close the bar.
	@Test
	public void barPausesSeeksWithinBufferAndCloses() throws Exception {
		WebViewActivity entry = openEntry(1);
		tapAudioButton(entry);
		await("playing", () -> shown(entry, R.id.audiobar_pause));

		entry.findViewById(R.id.audiobar_pause).performClick();
		await("paused", () -> shown(entry, R.id.audiobar_play));
		assertFalse(audio.isPlaying());
		// While paused, no notification is left posted.
		assertEquals(null, notification());

		// Reports 40% buffered for the player, which caps how far a seek may go.
		service.onBufferingUpdate(players.get(0), 40);
		SeekBar bar = entry.findViewById(R.id.audiobar_progress);
		SeekBar.OnSeekBarChangeListener user = shadowOf(bar).getOnSeekBarChangeListener();
		// Each pair is a drag position in thousandths of the bar and the position expected. 300 of
		// 1000 is 60000 ms of 200000, inside the buffer. 800 of 1000 would be 160000 but is
		// expected to stop at 80000, the 40% buffered.
		for (int[] drag : new int[][] { { 300, 60000 }, { 800, 80000 } }) {
			user.onStartTrackingTouch(bar);
			// Progress is scaled to the bar's max, so the drag lands on the same fraction whatever
			// range the bar uses.
			bar.setProgress(drag[0] * bar.getMax() / 1000);
			user.onStopTrackingTouch(bar);
			await("seek to " + drag[1], () -> players.get(0).getCurrentPosition() == drag[1]);
		}

		entry.findViewById(R.id.audiobar_play).performClick();
		await("playing again", () -> shown(entry, R.id.audiobar_pause));
		assertTrue(audio.isPlaying());

		entry.findViewById(R.id.audiobar_close).performClick();
		await("bar closed", () -> !shown(entry, R.id.audio_player));
	}

	// J8: a stream that can't be played says so.
	@Test
	public void unplayableStreamSaysSo() throws Exception {
		// Setting this data source on any player now throws, as a stream that cannot be opened
		// would.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(MP3)), new IOException("no stream"));
		WebViewActivity entry = openEntry(1);
		tapAudioButton(entry);

		await("error", ScreenTestCase::outcomeShown);
		assertEquals(entry.getString(R.string.audio_error_message), dialogMessage());
		// After the failure the spinner must be hidden again rather than left spinning.
		assertFalse(shown(entry, R.id.audiobar_spinner));
	}
}
