/*
 * Serves a static banner drawable as the ad: createView returns an ImageView showing it, and
 * bindView loads nothing and reports success to the listener at once, when one is given.
 */
package com.cyvotia.app370717.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ads.AdListener;
import com.cyvotia.app370717.ads.AdProvider;

public final class ImageAdProvider implements AdProvider {	
	@Override
	public final View createView(Activity context) {
			ImageView adView = new ImageView(context);
			adView.setImageResource(R.drawable.banner);
			
			return adView;
	}
	
	@Override
	public final void bindView(View view, AdListener listener) {
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

}
