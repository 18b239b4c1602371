/*
 * Builds a JavaScript-enabled WebView as the ad and, on bind, loads the bundled custom_ad_tag.html
 * asset into it. A null activity or view raises InvalidParameterException. The AdClickClient,
 * which sends link clicks to the browser and reports the first finished page load, is installed
 * only when a listener is passed.
 */
package com.cyvotia.app370717.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app370717.ads.AdListener;
import com.cyvotia.app370717.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebAdProvider implements AdProvider {
    @Override
    public final View createView(Activity context) {
        if (context == null) {
            throw new InvalidParameterException();
        }
        WebView adView = new WebView(context);
        adView.getSettings().setJavaScriptEnabled(true);

        return adView;
    }

    @Override
    public final void bindView(View view, AdListener listener) {
        // A view that is not a WebView fails here with ClassCastException; a null view passes the
        // cast and reaches the check below.
        WebView adView = (WebView)view;
        if (adView == null) {
            throw new InvalidParameterException();
        }
        if (listener != null) {
            adView.setWebViewClient(new AdClickClient(listener, adView.getContext()));
        }

        adView.loadUrl("file:///android_asset/custom_ad_tag.html");

    }
}
