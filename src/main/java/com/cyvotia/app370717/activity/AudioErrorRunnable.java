/*
 * Run on the UI thread after an audio error: hides the loading spinner, then shows an error dialog
 * with the audio error text from the app's resources.
 */
package com.cyvotia.app370717.activity;

import android.view.View;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.util.ErrorDialogs;

final class AudioErrorRunnable implements Runnable {
    private AudioProgressListener listener;


    AudioErrorRunnable(AudioProgressListener listener) {
        this.listener = listener;
    }


    @Override
    public final void run() {
        listener.progressBar.setVisibility(View.GONE);
        ErrorDialogs.showError(listener.activity, listener.activity.getText(R.string.audio_error_message));
    }
}
