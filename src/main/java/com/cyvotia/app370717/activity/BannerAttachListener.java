/*
 * Once the banner ad loads, adds the activity's ad view to the given layout and makes that layout
 * visible. It then pushes the main content flipper's bottom margin up by 50 dp.
 */
package com.cyvotia.app370717.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ads.AdListener;
import com.cyvotia.app370717.util.DensityUtils;

final class BannerAttachListener implements AdListener {
    private MainActivity mainActivity;
    private LinearLayout viewPage;


    BannerAttachListener(MainActivity mainActivity, LinearLayout viewPage) {
        this.mainActivity = mainActivity;
        this.viewPage = viewPage;
    }


    @Override
    public final void onAdLoaded() {
        this.viewPage.addView(mainActivity.adView);

        this.viewPage.setVisibility(View.VISIBLE);
        ViewGroup contentPage = (ViewGroup) mainActivity.findViewById(R.id.main_content_flipper);
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentPage.getLayoutParams();
        // The margin is added to rather than set, so each call to onAdLoaded raises it by another
        // 50 dp.
        contentParams.bottomMargin += DensityUtils.dpToPx(50);
        contentPage.setLayoutParams(contentParams);
    }
}
