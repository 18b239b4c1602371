package com.cyvotia.app370717.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.ads.AdListener;
import com.cyvotia.app370717.ads.AdProvider;
import com.cyvotia.app370717.config.AppConfig;
import com.cyvotia.app370717.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * Builds an MMAdView from config values and bound to the app's ad tag.
 */
public final class MillennialAdProvider implements AdProvider {
	@Override
	public final View createView(Activity context) {
        MillennialAdConfig adConfig = new MillennialAdConfig();

		AppConfig config = AppManager.getInstance().getConfigModule().getConfigStore();
		String millennialType = config.getString("ads.millennial.type", "MMBannerAdTop");
		// Height defaults to 53 when "ads.raw.height" is absent, and the type defaults to
		// "MMBannerAdTop".
		int adheight = config.getInt("ads.raw.height", 53);
        String appid = AppManager.getInstance().getConfigModule().getConfig().getAdTag();

        // The ad tag goes in as the apid and the configured type name as the adType, the order
        // MMAdView takes them in.
        adConfig.setApid(appid);
		adConfig.setAdType(millennialType);
		adConfig.markReady();

		Hashtable adMetaValues = new Hashtable();

		// Width comes from the display metrics, already in pixels, and height from config in dp,
		// passed through dpToPx. Both are sent as strings.
		int adWidth = AppManager.getInstance().getDisplayModule().getMetrics().widthPixels;
		adMetaValues.put(
				"width",
				String.valueOf(adWidth));

		adMetaValues.put(
				"height",
				String.valueOf(DensityUtils.dpToPx(adheight)));

		adConfig.setParams(adMetaValues);
		
		return new MMAdView(
				context,
                adConfig.getApid(),
                adConfig.getAdType(),
                adConfig.getRefreshInterval(),
                adConfig.getReady(),
                adConfig.getParams());
	}
	
	@Override
	public final void bindView(View view, AdListener listener) {
		((MMAdView)view).callForAd();

		// The listener is told the ad loaded as soon as callForAd returns.
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

}
