/*
 * Handles taps in the section list. It closes the sliding drawer and hides the ad view when either
 * is present, then maps the tapped position to a module and navigates to it. Its module list is
 * its own copy of the config's modules, taken the same way as SectionAdapter's, so positions line
 * up only while both copies agree.
 */
package com.cyvotia.app370717.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.config.ModuleConfig;
import com.cyvotia.app370717.lifecycle.ViewFlipperModule;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {

	private View adView;
	
	public SectionClickListener(Activity activity, View adView) {
		super();
		this.activity = activity;
		this.sections = new ArrayList(AppManager.getInstance().getConfigModule().getConfig().getModules().values());
		this.adView = adView;
	}

	protected Activity activity;
	private List sections;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Close the sliding drawer and hide the ad view, when present, before navigating.
		SlidingDrawer drawer = (SlidingDrawer)activity.findViewById(R.id.slider);
		if(drawer!=null){
			drawer.close();	
		}
		if(adView != null){
			adView.setVisibility(View.GONE);
        }
		ModuleConfig section = (ModuleConfig)sections.get(position);
		onSectionSelected(section,position);
	}

	/**
	 * Subclasses may override this to change navigation. The activity must be a BaseActivity or
	 * the cast throws, and the target view id comes from the module's type.
	 */
	protected void onSectionSelected(ModuleConfig section, int position) {
		AppManager.getInstance().getViewFlipperModule();
		int viewId = ViewFlipperModule.getViewId(section.getType());
		AppManager.getInstance().getNavigationModule().navigate((BaseActivity)activity,section.getUrl(), section.getName(), viewId);
	}


}
