package com.cyvotia.app370717.activity;

import android.view.View;

/**
 * Goes back when clicked while the controls are shown.
 */
final class BackClickListener implements View.OnClickListener {

    private VideoViewActivityNew activity;

    BackClickListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.controlsShown) {
            activity.onBackPressed();
        }
    }
}
