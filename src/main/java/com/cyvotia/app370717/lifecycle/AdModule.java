/*
 * Chooses an ad provider by the configured ad type and uses it to create and bind ad views. load
 * fills the provider map and computes the enabled flag. showAd and createAdView look up the
 * provider for AppData's current ad type on each call.
 */
package com.cyvotia.app370717.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.ads.AdListener;
import com.cyvotia.app370717.ads.AdProvider;
import com.cyvotia.app370717.ads.web.WebAdProvider;
import com.cyvotia.app370717.ads.image.ImageAdProvider;
import com.cyvotia.app370717.ads.millennial.MillennialAdProvider;
import com.cyvotia.app370717.config.AppData;
import com.cyvotia.app370717.util.NetworkUtils;
import com.cyvotia.app370717.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdModule extends LifecycleModule {
	//Map provider name to renderer instance
	private final Map   renderers;
	private boolean 	adsEnabled;

	public AdModule() {
		this.renderers = new TreeMap();
		// Stays true until load replaces it, so isAdsEnabled reports ads on before this module
		// loads.
		this.adsEnabled = true;
	}

	@Override
	protected final boolean load(Context context) {
		renderers.put("debug", new ImageAdProvider());
		renderers.put("millennial", new MillennialAdProvider());
		renderers.put("custom", new WebAdProvider());

		// Ads stay on only when the ads.enabled setting is true, an ad type is configured and the
		// network is available at load time. If any one of these fails, ads stay off until the
		// next load.
		this.adsEnabled =
			AppManager.getInstance().getConfigModule().getConfigStore().getBoolean("ads.enabled") &&
					!StringUtils.isNullString(AppManager.getInstance().getConfigModule().getConfig().getAdType())  && NetworkUtils.isNetworkAvailable(context);


		return true;
	}

	private final AdProvider rendererFor(String adType){
		// An ad type with no entry yields null, which both callers treat as no provider. A TreeMap
		// with natural ordering throws NullPointerException for a null key.
		return (AdProvider) this.renderers.get(adType);
	}


	public final void showAd(View adView, AdListener listener){
		final AppData data = AppManager.getInstance().getConfigModule().getConfig();
		final AdProvider provider = rendererFor(data.getAdType());
		if (provider != null)
			provider.bindView(adView, listener);
	}

	public final View createAdView(Activity ctx){
		final AppData data = AppManager.getInstance().getConfigModule().getConfig();
		final AdProvider provider = rendererFor(data.getAdType());
		// Falls back to a blank View, so the caller always gets a view back.
		return provider != null ? provider.createView(ctx) : new View(ctx);
	}

	public final boolean isAdsEnabled(){
		return this.adsEnabled;
	}
}
