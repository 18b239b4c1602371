/*
 * Shows the media controls and restarts the hide timer each time a touch begins on the view.
 */
package com.cyvotia.app370717.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * This shows the media controls on touch and schedules hiding them.
 */
final class TouchListener implements View.OnTouchListener {

    private VideoViewActivityNew activity;

    TouchListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN counts, so one gesture shows the controls once rather than on every
        // move event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showControls();
            activity.scheduleHide();
        }

        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
