/*
 * Builds the PhoneGap screen: a window with no title bar and an optional section title. It has one
 * tab whose content is PhoneGapActivityGroup, which receives this activity's extras. An ad view is
 * created only when ads are enabled, and AdLayoutCallback adds it to the ad_marker layout once it
 * loads; onDestroy detaches and releases it. The section list ends the activity through
 * PhoneGapResultHandler, and window animations and the back transition are turned off.
 */
package com.cyvotia.app370717.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
    /**
     * This field is package-private so AdLayoutCallback can add it to the layout, and it stays
     * null when ads are disabled.
     */
    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android rejects window feature requests
        // once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);

        // getExtras returns null when the intent has no extras, so this activity has to be started
        // with extras or this line throws.
        String title = getIntent().getExtras().getString("section");
        if (title != null) {
            TextView textView = (TextView) findViewById(R.id.slider_text);
            textView.setText(title);
        }

        final TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;
        Intent intent;

        intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());
        spec = tabHost
                .newTabSpec("PhoneGapActivityGroup")
                .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
                .setContent(intent);
        tabHost.addTab(spec);
        // Selecting the only tab starts its activity group right away.
        tabHost.setCurrentTab(0);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ad_marker);

        if (AppManager.getInstance().getAdModule().isAdsEnabled()) {
            adView = AppManager.getInstance().getAdModule().createAdView(this);
            AdLayoutCallback adLayoutCallback = new AdLayoutCallback(this, layout);
            AppManager.getInstance().getAdModule().showAd(adView, adLayoutCallback);
        }

        // adView may still be null here when ads are disabled.
        SectionListBinder.bind(this, new PhoneGapResultHandler(this, adView));
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // A web ad is attached only once it has loaded; the debug ad is an ImageView.
            ViewGroup parent = (ViewGroup) adView.getParent();
            // The parent check covers the case where the ad never loaded and so was never added to
            // a layout.
            if (parent != null) {
                parent.removeView(adView);
            }
            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }
            // Setting the field to null after removal and destroy means a repeated call skips this
            // block.
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish followed by zero animations closes the screen without a transition.
        finish();
        overridePendingTransition(0, 0);
    }
}
