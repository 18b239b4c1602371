/*
 * Finishes the activity passed in whenever the dialog it is set on is cancelled, so a cancelled
 * dialog closes the whole screen.
 */
package com.cyvotia.app370717.activity;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog is cancelled.
 */
final class CancelListener implements DialogInterface.OnCancelListener {

    private VideoViewActivityNew activity;

    CancelListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
