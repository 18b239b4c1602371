/*
 * WebView client that picks one of four callbacks by URL scheme and always claims the load, so the
 * WebView itself never navigates to the link.
 */
package com.cyvotia.app370717.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sends each URL loaded in the WebView to the handler for its scheme.
 */
public final class UrlRouter extends WebViewClient {
	private UrlCallback videoHandler;
	private UrlCallback audioHandler;
	private UrlCallback mapHandler;
	private UrlCallback fallbackHandler;

	/**
	 * Takes the audio handler first, before the video handler.
	 */
	public UrlRouter(UrlCallback audioHandler, UrlCallback videoHandler, UrlCallback mapHandler, UrlCallback fallbackHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.fallbackHandler = fallbackHandler;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Lowercasing and trimming serve only the prefix tests; each handler still gets the
		// original url.
		String lowerUrl = url.toLowerCase().trim();

		if (lowerUrl.startsWith("playaudio://")) {
			audioHandler.handle(url);
		} else if (lowerUrl.startsWith("playvideo://")) {
			videoHandler.handle(url);
		} else if (lowerUrl.startsWith("showmap://")) {
			mapHandler.handle(url);
		} else {
			fallbackHandler.handle(url);
		}

		return true;
	}
}
