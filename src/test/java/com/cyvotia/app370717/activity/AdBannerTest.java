package com.cyvotia.app370717.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ScreenTestCase;
import com.cyvotia.app370717.config.KeptConfig;
import com.cyvotia.app370717.phonegap.PhoneGapTabActivity;
import com.cyvotia.app370717.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdBannerTest extends ScreenTestCase {

	private static int bottomMargin(MainActivity main) {
		return ((FrameLayout.LayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams()).bottomMargin;
	}

	// J17: the configured custom web ad (custom_ad_tag.html) is attached below the content once its
	// page has loaded, and only once.
	@Test
	public void customWebAdIsAttachedOnceLoaded() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup marker = main.findViewById(R.id.ad_marker);
		WebView ad = (WebView) main.adView;
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
		assertEquals(0, marker.getChildCount());
		int margin = bottomMargin(main);

		// the host's part: the page has finished loading (twice, as after a reload)
		shadowOf(ad).getWebViewClient().onPageFinished(ad, "file:///android_asset/custom_ad_tag.html");
		shadowOf(ad).getWebViewClient().onPageFinished(ad, "file:///android_asset/custom_ad_tag.html");

		assertEquals(1, marker.getChildCount());
		assertSame(ad, marker.getChildAt(0));
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertEquals(margin + DensityUtils.dpToPx(50), bottomMargin(main));
	}

	// J17: the debug image and the millennial banner are attached at once; the main, entry and tab
	// screens close with each banner, and with a web ad whose page has not loaded yet.
	@Test
	public void debugAndMillennialBannersAttachAtOnce() throws Exception {
		String[] types = {"debug", "millennial", "custom"};
		Class<?>[] views = {ImageView.class, MMAdView.class, null};
		for (int i = 0; i < types.length; i++) {
			KeptConfig.write(app, "\"ad_type\": \"custom\"", "\"ad_type\": \"" + types[i] + "\"");
			ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
			ViewGroup marker = screen.get().findViewById(R.id.ad_marker);
			assertEquals(types[i], views[i] == null ? 0 : 1, marker.getChildCount());
			if (views[i] != null) {
				assertSame(types[i], views[i], marker.getChildAt(0).getClass());
			}
			ListView rows = screen.get().findViewById(R.id.feedview);
			await("feed rows", () -> rows.getCount() > 0);
			tap(rows, 0);
			Robolectric.buildActivity(WebViewActivity.class, started(screen.get())).setup().pause().stop().destroy();
			Robolectric.buildActivity(PhoneGapTabActivity.class, new Intent().putExtra("section", "About")).setup().pause().stop().destroy();
			screen.pause().stop().destroy();
		}
	}

	// J17: offline, no ad is made.
	@Test
	public void offlineShowsNoAd() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertFalse(AppManager.getInstance().getAdModule().isAdsEnabled());
		assertEquals(null, main.adView);
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildCount());
	}
}
