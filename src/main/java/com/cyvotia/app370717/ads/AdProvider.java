/*
 * Creates an ad view for an activity, then binds it with an optional load listener.
 */
package com.cyvotia.app370717.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {
	public View createView(Activity context);
	public void bindView(View view, AdListener listener);
}
