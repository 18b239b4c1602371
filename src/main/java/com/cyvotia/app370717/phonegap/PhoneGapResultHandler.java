/*
 * Section listener for the PhoneGap tab screen. Choosing a section finishes the activity with the
 * section's position as its result code, and no exit animation is played.
 */
package com.cyvotia.app370717.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app370717.config.ModuleConfig;
import com.cyvotia.app370717.section.SectionClickListener;

public final class PhoneGapResultHandler extends SectionClickListener {
    public PhoneGapResultHandler(Activity activity, View adView) {
        super(activity, adView);
    }

    @Override
    protected final void onSectionSelected(ModuleConfig selectedConfig, int position) {
        activity.setResult(position);
        activity.finish();
        // Zero animations passed right after finish suppress the closing transition.
        activity.overridePendingTransition(0, 0);
    }
}
