/*
 * Keeps a back stack of navigation targets and turns each target into an action. The two pseudo
 * ids start a separate activity, feed and album ids load content, and any other id flips the main
 * view. navigate pushes the target and dispatches it, while goBack pops an entry and dispatches it
 * without pushing. goBack and canGoBack return false before load creates the history, but navigate
 * needs it.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.feed.FeedManager;
import com.cyvotia.app370717.history.HistoryEntry;
import com.cyvotia.app370717.history.NavigationHistory;
import com.cyvotia.app370717.messagepostage.MessagePostageActivity;
import com.cyvotia.app370717.phonegap.PhoneGapActivity;

public final class NavigationModule extends LifecycleModule {
	private NavigationHistory  history;
	/**
	 * The last entry pushed or popped; the pseudo ids -101 and -100 leave it unchanged.
	 */
	private HistoryEntry       currentEntry;

	public NavigationModule() {
	}

	@Override
	protected final boolean load(Context context) {
		this.history = new NavigationHistory();

		return true;
	}

	public final boolean goBack(BaseActivity activity) {
		boolean success = false;
		if (this.history != null) {
			HistoryEntry entry = this.history.pop();
			if (entry != null) {
				this.currentEntry = entry;
				// forward=false stops dispatch from pushing the popped entry again, and it is
				// passed on to the feed and album loaders.
				this.dispatch(activity, entry.key, entry.label, entry.index, false);
				success = true;
			}
		}
		return success;
	}

	public final boolean canGoBack() {
		boolean success = false;
		if (this.history != null) {
			HistoryEntry entry = this.history.peek();
			if (entry != null) {
				success = true;
			}
		}
		return success;
	}

	public final void navigate(BaseActivity activity, String key, String label, int index) {
		this.dispatch(activity, key, label, index, true);
	}

	private final void dispatch(BaseActivity activity, String key, String label, int index, boolean forward) {
		// -101 and -100 open separate activities and are not recorded, so going back never returns
		// to them.
		if (forward && (index != -101) && (index != -100)) {
			this.currentEntry = this.history.push(key, label, index);
		}

		switch (index) {
			case -101: {
				Intent intent = new Intent(activity, MessagePostageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// For -101 the key travels as the URL extra, while for -100 the label travels as
				// the "section" extra.
				intent.putExtra("com.cyvotia.app370717.UiExtra.URL", key);
				activity.startActivity(intent);
				break;
			}

			case -100: {
				Intent intent = new Intent(activity, PhoneGapActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle extras = new Bundle();
				extras.putString("section", label);
				intent.putExtras(extras);
				activity.startActivity(intent);
				break;
			}

			case R.id.feedview: {
				// Example: navigate(activity, key, "News", R.id.feedview) pushes an entry, sets
				// currentEntry and loads the feed with forward true.
				FeedManager.getInstance().loadFeed(activity, key, label, forward);
				break;
			}

			case R.id.albumview: {
				FeedManager.loadAlbum(activity, key, label, forward);
				break;
			}

			default: {
				// Any other index is treated as a view id inside the flipper, for example a value
				// from ViewFlipperModule.getViewId.
				AppManager.getInstance().getViewFlipperModule().showView(index);
				break;
			}
		}
	}

	public final HistoryEntry getCurrentEntry() {
		return this.currentEntry;
	}
}
