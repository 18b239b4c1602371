package com.cyvotia.app370717.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app370717.ads.AdListener;

// For custom web ad views. Opens clicked links in the browser.
final class AdClickClient extends WebViewClient {
	private final AdListener listener;
	private final Context context;
	private boolean loaded;

	public AdClickClient(AdListener listener, Context context) {
		this.loaded = false;
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Every navigation the ad page attempts opens in an external ACTION_VIEW activity. Returning
	 * true keeps it out of the ad view.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(browserIntent);
		
		return true;
	}
	
	/**
	 * listener is never null here, because WebAdProvider installs this client only with a
	 * listener.
	 */
	@Override
	public final void onPageFinished(WebView view, String url){
		// consider as loaded only the first time the page has finished loading
		if (!this.loaded) {
			this.loaded = true;
			listener.onAdLoaded();
		}
	}

	/**
	 * An error sets loaded without calling the listener. A page that fails first therefore never
	 * reports onAdLoaded, even if a later load finishes.
	 */
	@Override
	public final void onReceivedError(
			WebView view,
			int errorCode,
			String description,
			String failingUrl) {

		// consider as loaded after first error as well
		if (!this.loaded) {
			this.loaded = true;
		}
	}

}
