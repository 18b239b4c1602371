/*
 * Treats a touch press inside parentRect as a refresh request: it calls refreshContent and
 * consumes the event. Any other touch returns false, so the event passes on to other handlers.
 */
package com.cyvotia.app370717.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app370717.lifecycle.EventModule;

final class RefreshTouchListener implements View.OnTouchListener {
    private MainActivity mainActivity;
    private Rect parentRect;


    RefreshTouchListener(MainActivity mainActivity, Rect parentRect) {
        this.mainActivity = mainActivity;
        this.parentRect = parentRect;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (EventModule.getEventLogger().isDebugEnabled()) {
                EventModule.getEventLogger().debug("Slider touch at [" + ((int) event.getRawX()) + "," + ((int) event.getRawY()) + "]");
            }
            // getRawX and getRawY are screen coordinates, not coordinates relative to the view.
            // parentRect therefore has to hold screen coordinates for this check to match.
            if (parentRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (EventModule.getEventLogger().isDebugEnabled()) EventModule.getEventLogger().debug("Refresh touched");
                mainActivity.refreshContent();

                return true;
            }
        }

        return false;
    }
}
