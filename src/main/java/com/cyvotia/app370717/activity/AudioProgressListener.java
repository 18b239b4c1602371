/*
 * Receives audio player events and turns each one into an update of the audio bar. State changes
 * such as started, resumed, connected, prepared, paused, completed and error are passed to
 * runOnUiThread as small Runnables. Each Runnable holds this listener and reads its fields. Load
 * and buffer progress are handled differently: they are scaled to the seek bar's range and sent to
 * the activity's handler as messages 10001 and 10002, with the value stored under the key
 * "progress".
 */
package com.cyvotia.app370717.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.media.audio.AudioListener;

final class AudioProgressListener implements AudioListener {
    final WebViewActivity activity;
    final ProgressBar progressBar;
    final ImageView playImage;
    final ImageView pauseImage;


    AudioProgressListener(WebViewActivity activity,
      ProgressBar progressBar, ImageView playImage, ImageView pauseImage) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.playImage = playImage;
        this.pauseImage = pauseImage;
    }


    @Override
    public final void onStarted() {
        activity.runOnUiThread(new AudioStartedRunnable(this));
    }


    @Override
    public final void onResumed() {
        activity.runOnUiThread(new AudioResumedRunnable(this));
    }


    @Override
    public final void onConnected() {
        activity.runOnUiThread(new AudioReadyRunnable(this));
    }


    @Override
    public final void onProgress(float percentLoaded) {
        // Load progress is skipped while the user drags the seek bar, when audioSeeking is set, so
        // it doesn't fight the thumb.
        if (!activity.audioSeeking) {
            // percentLoaded is a fraction that is scaled by the bar's max. Example: max 100 and
            // 0.423 give ceil(42.3) = 43, so any nonzero fraction shows at least one step.
            int percentValue = (int)
              Math.ceil(activity.audioSeekBar.getMax() * percentLoaded);
            Message message = Message.obtain();
            message.what = 10001;
            message.getData().putInt("progress", percentValue);
            activity.getMessageHandler().sendMessage(message);
        }
    }


    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new AudioPlayingRunnable(this));
    }


    @Override
    public final void onPaused() {
        activity.runOnUiThread(new AudioPausedRunnable(this));
    }


    @Override
    public final void onError(String message) {
        ErrorReporter.report(new Exception(message));
        activity.runOnUiThread(new AudioErrorRunnable(this));
    }


    @Override
    public final void onBufferUpdate(float percentLoaded) {
        // Unlike onProgress, buffer updates are sent even while the user is seeking. The what code
        // 10002 lets the handler tell them apart from load progress, which uses 10001.
        int percentValue = (int)
          Math.ceil(activity.audioSeekBar.getMax() * percentLoaded);
        Message message = Message.obtain();
        message.what = 10002;
        message.getData().putInt("progress", percentValue);
        activity.getMessageHandler().sendMessage(message);
    }


    @Override
    public final void onCompleted() {
        activity.runOnUiThread(new AudioCompletedRunnable(this));
    }
}
