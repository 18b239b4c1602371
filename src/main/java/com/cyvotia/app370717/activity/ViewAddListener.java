/*
 * When the ad loads, adds the activity's ad view to the given layout and makes that layout
 * visible. Unlike the banner listener on the main screen, it does not change any content margin.
 */
package com.cyvotia.app370717.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app370717.ads.AdListener;

final class ViewAddListener implements AdListener {
    private WebViewActivity activity;
    private LinearLayout viewPage;


    ViewAddListener(WebViewActivity activity, LinearLayout viewPage) {
        this.activity = activity;
        this.viewPage = viewPage;
    }


    @Override
    public final void onAdLoaded() {
        this.viewPage.addView(activity.adView);
        this.viewPage.setVisibility(View.VISIBLE);
    }
}
