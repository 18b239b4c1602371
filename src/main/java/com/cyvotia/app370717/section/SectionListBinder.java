package com.cyvotia.app370717.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app370717.R;

public final class SectionListBinder {

	/**
	 * The activity layout must contain section_list; the adapter is held by that list alone, so
	 * it goes with the activity.
	 */
	public static final void bind(Activity activity, SectionClickListener listener){
		ListView view = (ListView)activity.findViewById(R.id.section_list);
		SectionAdapter adapter = new SectionAdapter(activity);
		view.setAdapter(adapter);
		view.setOnItemClickListener(listener);
	}
}
