/*
 * Handles a click on the audio bar's close control by hiding the bar, and does nothing unless the
 * activity reports the bar as shown.
 */
package com.cyvotia.app370717.activity;

import android.view.View;

final class AudioCloseClickListener implements View.OnClickListener {
    private WebViewActivity activity;


    AudioCloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        if (activity.audioBarShown) {
            activity.hideAudioBar();
        }
    }
}
