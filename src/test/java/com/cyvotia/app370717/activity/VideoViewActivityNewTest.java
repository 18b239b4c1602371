/*
 * Drives the full-screen video screen as a user would, from the entry page's video link through
 * buffering, playback, the controls, an error and the shared audio service. tapVideoButton hands
 * the entry page's playvideo link to its WebView client and returns the intent the entry starts,
 * and open then launches the video screen from it. prepared and buffered stand in for the platform
 * player by writing VideoView's private fields through reflection and then calling the screen's
 * prepared listener. Before each test a fresh audio binder is bound, so the test can ask the
 * service directly whether the entry's audio is playing.
 */
package com.cyvotia.app370717.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ScreenTestCase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class VideoViewActivityNewTest extends ScreenTestCase {

	/**
	 * The list handed to AudioBarTest.bind with the service; JUnit makes a new test instance per
	 * test, so each test gets its own list.
	 */
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * The bound service's binder, read by isPlaying to check whether opening the video paused the
	 * entry's audio.
	 */
	IAudioService audio;

	@Before
	public void bindAudioService() {
		// The binder that onBind returns is cast to the AIDL interface, so calls go straight to
		// the service without a service connection.
		audio = (IAudioService) AudioBarTest.bind(players).onBind(null);
	}

	/** The entry's video button, tapped: the video screen it starts. */
	static Intent tapVideoButton(Activity entry) {
		WebView web = entry.findViewById(R.id.feed_entry_webview);
		// The page must carry a playvideo link before the tap is played out; otherwise the entry
		// has no video button.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href='playvideo://"));
		// The link goes straight to the WebView client, as a tap on it would, and the started
		// intent is then read from the entry.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter");
		return shadowOf(entry).getNextStartedActivity();
	}

	/** The platform player's part: the video is prepared, with this much of it buffered. */
	static void prepared(VideoView video, int bufferedPercent) throws Exception {
		// The field name is the framework's own, so this reflection depends on the Android
		// framework version the tests run on.
		Field player = VideoView.class.getDeclaredField("mMediaPlayer");
		player.setAccessible(true);
		player.set(video, new MediaPlayer());
		buffered(video, bufferedPercent);
		// A duration of 60000 ms is what the seek check relies on: a quarter of the bar is 15000
		// ms.
		shadowOf(video).setDuration(60000);
		// The screen's own prepared listener runs as if the platform had finished preparing; its
		// argument is not used by this stub.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
	}

	static void buffered(VideoView video, int percent) throws Exception {
		// VideoView reports this private field as its buffer percentage, so writing it changes
		// what the screen reads.
		Field buffer = VideoView.class.getDeclaredField("mCurrentBufferPercentage");
		buffer.setAccessible(true);
		buffer.setInt(video, percent);
	}

	private static int icon(ImageButton button) {
		// Gives the resource id the button's drawable came from, so the play and pause icons can
		// be compared with R.drawable ids.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	// J9: the entry's video button opens the full-screen video; buffering shows its progress and it
	// plays once enough is buffered; then play/pause, the seek bar, the controls hidden 5 s after the
	// last touch, back.
	@Test
	public void videoButtonPlaysVideoWithItsControls() throws Exception {
		Intent intent = tapVideoButton(openEntry(2));
		assertEquals("http://127.0.0.1:8737/media/sample.mp4", intent.getStringExtra("url"));
		VideoViewActivityNew screen = open(intent);
		VideoView video = screen.findViewById(R.id.video_surface);
		assertEquals("http://127.0.0.1:8737/media/sample.mp4", shadowOf(video).getVideoURIString());
		ProgressDialog buffering = (ProgressDialog) ShadowDialog.getLatestDialog();
		ImageButton play = screen.findViewById(R.id.btn_video_play);

		// At 5 percent buffered the dialog is expected to read 50 percent and the video to stay
		// stopped; at 20 percent it plays.
		prepared(video, 5);
		await("buffering message", () -> "Buffering... 50%".equals(String.valueOf(shadowOf(buffering).getMessage())));
		assertFalse(video.isPlaying());
		buffered(video, 20);
		// Only the field changed, so playback has to start from the screen reading the buffer
		// level again without being prompted.
		await("playing", video::isPlaying);
		assertTrue(shadowOf(buffering).hasBeenDismissed());
		assertEquals(R.drawable.pause_icon, icon(play));

		play.performClick();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
		assertEquals(R.drawable.play_icon, icon(play));
		play.performClick();
		assertTrue(video.isPlaying());

		SeekBar bar = screen.findViewById(R.id.video_progress);
		SeekBar.OnSeekBarChangeListener user = shadowOf(bar).getOnSeekBarChangeListener();
		user.onStartTrackingTouch(bar);
		// The seek sits between the start and stop of a touch, so the listener treats it as the
		// user's seek: 60000 / 4 gives 15000 ms.
		bar.setProgress(bar.getMax() / 4);
		user.onStopTrackingTouch(bar);
		assertEquals(15000, video.getCurrentPosition());

		long touched = System.currentTimeMillis();
		// A single ACTION_DOWN at (1, 1) with no meta state stands for a tap on the video surface.
		video.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		View controls = screen.findViewById(R.id.video_controls);
		await("controls hidden", () -> controls.getVisibility() != View.VISIBLE);
		// Measured in wall-clock time, so the controls must stay visible for at least 5 s after
		// the touch.
		assertTrue(System.currentTimeMillis() - touched >= 5000);
		video.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		await("controls shown", () -> controls.getVisibility() == View.VISIBLE);

		screen.findViewById(R.id.btn_video_back).performClick();
		assertTrue(screen.isFinishing());
	}

	// J9: a video the player can't play says so.
	@Test
	public void unplayableVideoSaysSo() throws Exception {
		VideoViewActivityNew screen = open(tapVideoButton(openEntry(2)));
		// Error code 1 is MediaPlayer's unknown error; the screen must answer it with its error
		// dialog.
		shadowOf((VideoView) screen.findViewById(R.id.video_surface)).getOnErrorListener().onError(null, 1, 0);
		assertEquals(screen.getString(R.string.video_error_message), dialogMessage());
	}

	// J9 with J8: the video screen pauses the entry's audio, and the entry's audio bar still works afterwards.
	@Test
	public void videoPausesAudioAndEntryKeepsItsAudio() throws Exception {
		// The talk entry of the links feed is opened through FeedLaunchActivity, as a notification
		// would reopen it, and it has both an audio and a video button.
		Intent launch = new Intent().putExtra("url", "http://127.0.0.1:8737/feeds/links.xml")
				.putExtra("entry_url", "http://127.0.0.1:8737/pages/about.html?item=talk");
		WebViewActivity entry = open(started(Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get()));
		AudioBarTest.tapAudioButton(entry);
		await("audio playing", () -> AudioBarTest.shown(entry, R.id.audiobar_pause));

		// The controller is kept so the video screen's lifecycle can be ended before the audio bar
		// is used again.
		org.robolectric.android.controller.ActivityController<VideoViewActivityNew> video =
				Robolectric.buildActivity(VideoViewActivityNew.class, tapVideoButton(entry)).setup();
		await("audio paused", () -> !isPlaying());
		assertTrue(AudioBarTest.shown(entry, R.id.audiobar_play));
		video.pause().stop().destroy();

		entry.findViewById(R.id.audiobar_play).performClick();
		await("audio playing again", () -> AudioBarTest.shown(entry, R.id.audiobar_pause));
		// The playback notification must still lead back through FeedLaunchActivity after the
		// video screen is gone.
		assertEquals(FeedLaunchActivity.class.getName(),
				shadowOf(AudioBarTest.notification().contentIntent).getSavedIntent().getComponent().getClassName());
	}

	private boolean isPlaying() {
		try {
			// AIDL methods declare RemoteException, so a failed call is rethrown unchecked and
			// fails the await it runs in.
			return audio.isPlaying();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
