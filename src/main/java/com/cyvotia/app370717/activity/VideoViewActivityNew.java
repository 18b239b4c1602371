/*
 * Plays a video from the "url" intent extra full screen in landscape, with seek and play/pause
 * controls that fade out after a period without interaction. onCreate wires listener objects to
 * the video surface, buttons, seek bar and loading dialog, and those listeners call back into this
 * activity's package-visible fields and helpers. Control visibility is tracked by controlsShown,
 * and each scheduleHide call replaces the pending hide task on a shared daemon Timer, so only the
 * latest one fires. onDestroy stops polling, playback, the audio binding and the timer.
 */
package com.cyvotia.app370717.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {
	VideoView videoView;

	/**
	 * Static so listener classes holding the activity can flip the flag; always returns true so a
	 * caller can return it directly.
	 */
	static boolean markBufferReady(VideoViewActivityNew activity) {
		activity.bufferReady = true;
		return true;
	}

	// fade out the controls if they are currently shown
	static void hideControls(VideoViewActivityNew activity) {
		// Checking the flag keeps repeated hide requests from restarting the fade-out on views
		// that are already hidden.
		if (activity.controlsShown) {
			final View progressView = activity.findViewById(R.id.video_controls);
			final View buttonView = activity.findViewById(R.id.video_navigation);

			activity.fadeOutView(progressView);
			activity.fadeOutView(buttonView);

			activity.controlsShown = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Make the back button set the music volume, not ringing volume
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.setContentView(R.layout.videoview);

		audioPlayer = new com.cyvotia.app370717.media.audio.AudioController();
		audioPlayer.initialize(this, null, null, null, null,
				new PlaybackListener(this));

		// The threshold is read once here; the field's comment gives its range as 0 to 100.
		bufferPercent = AppManager.getInstance().getConfigModule().getConfigStore()
				.getFloat("video.buffer.percent");

		// Set landscape on review screen
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

		final SeekBar progressBar = (SeekBar) this
				.findViewById(R.id.video_progress);
		playButton = (ImageButton) this.findViewById(R.id.btn_video_play);
		final Button backButton = (Button) this.findViewById(R.id.btn_video_back);

		final String videoURL = getIntent().getExtras().getString("url");

		final Uri uri = Uri.parse(videoURL);

		// Indeterminate and cancelable; the dialog is handed to the error and prepared listeners
		// so either path can dismiss it.
		final ProgressDialog progDialog = ProgressDialog.show(this, "",
				"Loading...", true, true);
		progDialog.setOnCancelListener(new CancelListener(this));
		videoView = (VideoView) this.findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);
		videoView.setOnErrorListener(new ErrorListener(this, progDialog));
		playButton.setOnClickListener(new PlayPauseListener(this));

		backButton.setOnClickListener(new BackClickListener(this));
		videoView.setOnPreparedListener(new PreparedListener(this, progressBar, progDialog));

		videoView.setOnCompletionListener(new CompletionListener(this));
		videoView.setOnTouchListener(new TouchListener(this));

		// Every listener is attached before the URI is set, so preparation and error callbacks
		// can't be missed once loading begins.
		videoView.setVideoURI(uri);

		progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	@Override
	protected void onDestroy() {
		// progressThread is still null if playback never started polling.
		if (progressThread != null) {
			progressThread.stopPolling();
		}
		if (videoView != null) {
			videoView.stopPlayback();
		}
		if (audioPlayer != null) {
			audioPlayer.unbindFromService();
		}
		// Timer.cancel drops any scheduled hide task; after this the timer can't schedule again.
		hideTimer.cancel();

		// Cleared so listener code that checks the flag after this point sees playback as not
		// ready.
		bufferReady = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (videoView != null) {
			videoView.pause();
			// Shows the play icon so the button matches the paused state when the user returns.
			playButton.setImageResource(R.drawable.play_icon);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Controls come back on each resume, and the hide is rescheduled so they fade again after
		// hideDelayMs.
		showControls();
		scheduleHide();
		super.onResume();
	}

	/**
	 * Formats with no decimal places, e.g. 42.7 is rounded to "43".
	 */
	final NumberFormat percentFormat = new DecimalFormat("#0");

	/**
	 * Cancel any pending hide task.
	 */
	final void cancelHideTask() {
		if (hideTask != null) {
			hideTask.cancel();
		}
	}

	/**
	 * Cancel any pending hide task, and schedule a new one. If we don't
	 * cancel, the old task fades out the controls prematurely.
	 */
	final void scheduleHide() {
		// Without this, an earlier task would still fire and hide the controls before the new
		// delay runs out.
		cancelHideTask();
		hideTask = new HideControlsTask(this);
		hideTimer.schedule(hideTask, hideDelayMs);
	}

	/**
	 * Starts true, so the first showControls call does nothing and the first hide comes from the
	 * task scheduled in onResume.
	 */
	boolean controlsShown = true;
	/**
	 * Daemon so a pending hide task can't keep the process alive; its tasks run on the timer's own
	 * thread, not the UI thread.
	 */
	private final Timer hideTimer = new Timer(true); // "true" - use daemon
														// thread!
	private HideControlsTask hideTask;
	private final int hideDelayMs = 5000; // how long the controls stick around.
											// this is about right

	final void showControls() {
		if (!controlsShown) {

			final View progressView = findViewById(R.id.video_controls);
			final View buttonView = findViewById(R.id.video_navigation);

			fadeInView(progressView);
			fadeInView(buttonView);

			controlsShown = true;
		}
	}

	private final void fadeInView(final View view) {
		// Brings the view above the video surface before it fades in, so it isn't drawn
		// underneath.
		view.getParent().bringChildToFront(view);
		final Animation anim = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		anim.reset();
		anim.setAnimationListener(new ShowViewAnimationListener(this, view));
		// Keeps the fully visible end state after the animation finishes.
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}

	final void fadeOutView(final View view) {
		final Animation anim = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);

		anim.reset();
		anim.setAnimationListener(new FadeOutListener(this, view));
		// Keeps the transparent end state, so the view stays hidden after the fade instead of
		// snapping back.
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}

	/**
	 * Stays null unless polling is started elsewhere, which is why onDestroy checks it first.
	 */
	VideoProgressThread progressThread;

	com.cyvotia.app370717.media.audio.AudioController audioPlayer;

	boolean bufferReady = false;
	float bufferPercent = 0f; // 0-100

	/**
	 * Assigned in onCreate before videoView, so onPause can use it whenever videoView is non-null.
	 */
	ImageButton playButton = null;

}
