// Stand-in for the Millennial Media ad SDK view (not served): a WebView that shows a plain
// "Ad" placeholder banner when asked for an ad; no ad service is contacted.
package com.millennialmedia.android;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Hashtable;

public class MMAdView extends WebView {
    private final String apid;
    private final String adType;

    public MMAdView(Activity context, String apid, String adType, int refreshInterval,
            boolean testMode, Hashtable metaValues) {
        super(context);
        this.apid = apid;
        this.adType = adType;
    }

    public void callForAd() {
        loadData("<html><body style=\"margin:0;background:#ddd;text-align:center\">Ad "
                + apid + " " + adType + "</body></html>", "text/html", "UTF-8");
    }
}
