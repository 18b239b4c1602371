/*
 * Handles any playback error from the video view by closing the progress dialog and showing the
 * video error message through ErrorDialogs.
 */
package com.cyvotia.app370717.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.util.ErrorDialogs;

/**
 * This presents an error to the user if the video view experiences any.
 */
final class ErrorListener implements MediaPlayer.OnErrorListener {
    
    private VideoViewActivityNew activity;
    private ProgressDialog dialog;

    ErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The progress dialog is closed first so it does not stay up behind the error dialog.
        dialog.dismiss();

        ErrorDialogs.showError(activity,
                activity.getText(R.string.video_error_message));

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
