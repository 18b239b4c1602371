package com.cyvotia.app370717.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app370717.ads.AdListener;

/**
 * When an ad finishes loading, this adds the activity's ad view to the given layout and makes that
 * layout visible at that point.
 */
final class AdLayoutCallback implements AdListener {
    private PhoneGapTabActivity activity;
    private LinearLayout layout;

    AdLayoutCallback(PhoneGapTabActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onAdLoaded() {
        // This reads the package-private adView field, so it relies on the activity having created
        // the view before the ad loads.
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}
