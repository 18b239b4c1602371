package com.cyvotia.app370717.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app370717.R;

public final class SectionListBinder {

	private static SectionAdapter adapter;

	/**
	 * The activity layout must contain section_list; each call replaces the adapter held in the
	 * static field.
	 */
	public static final void bind(Activity activity, SectionClickListener listener){
		ListView view = (ListView)activity.findViewById(R.id.section_list);
		adapter = new SectionAdapter(activity);
		view.setAdapter(adapter);
		view.setOnItemClickListener(listener);
	}
}
