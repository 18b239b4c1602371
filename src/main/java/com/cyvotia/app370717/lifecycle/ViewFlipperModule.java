/*
 * Finds the main content ViewFlipper in the activity given at load and switches it to a requested
 * child view. A static table maps content type names to view ids.
 */
package com.cyvotia.app370717.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app370717.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewFlipperModule extends LifecycleModule {
	private static final Map  viewIds;
	static {
		viewIds = new TreeMap();
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		// Pseudo view ids, shown in separate activities
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}

	private Activity		activity;
	private ViewFlipper		flipper;

	@Override
	protected final boolean load(Context context) {
		// Succeeds only for an Activity context whose layout already contains
		// main_content_flipper. Otherwise it returns false, and a later initialize runs load
		// again.
		boolean success = (context instanceof Activity);
		if(success) {
			this.activity = (Activity)context;

			this.flipper = (ViewFlipper)this.activity.findViewById(R.id.main_content_flipper);
			if (this.flipper != null) {
				this.flipper.setInAnimation(context, android.R.anim.fade_in);
				this.flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			success = (this.flipper != null);
		}

		return success;
	}

	public final View showView(int viewId) {
		return this.showViewWithTag(viewId, null);
	}

	public final View showViewWithTag(int viewId, Object... tag) {
		this.ensureFlipper();

		// findViewById searches all descendants, but indexOfChild matches only direct children of
		// the flipper.
		View view = this.flipper.findViewById(viewId);
		if (tag != null) {
			// showView passes null, so no tag is set. showViewWithTag(id, "a") stores the array
			// {"a"} as the tag.
			view.setTag(tag);
		}

		int index = this.flipper.indexOfChild(view);
		EventModule.getEventLogger().info("Showing view " + viewId + " at index " + index);
		this.flipper.setDisplayedChild(index);

		return view;
	}

	public static int getViewId(String type) {
		// Null or unknown types fall back to feedview; for example "html" gives -100, while
		// "video" gives R.id.feedview.
		return ((type != null) && viewIds.containsKey(type))
				? (Integer)viewIds.get(type)
				: R.id.feedview;
	}

	private final void ensureFlipper() {
		if ((this.flipper == null) && (this.activity != null)) {
			// Looks the flipper up again when load ran before it was in the layout.
			this.flipper = ((ViewFlipper)this.activity.findViewById(R.id.main_content_flipper));
		}
	}
}
