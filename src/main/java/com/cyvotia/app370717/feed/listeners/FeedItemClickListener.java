/*
 * Opens WebViewActivity when a feed row is tapped. The feed's URL is passed as "url", and when the
 * row has an entry, that entry's URL is passed as "entry_url".
 */
package com.cyvotia.app370717.feed.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app370717.activity.WebViewActivity;
import com.cyvotia.app370717.feed.FeedAdapter;
import com.cyvotia.app370717.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {

	private Context context = null;
	
	public FeedItemClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The cast expects the list's adapter to be a FeedAdapter; any other adapter throws
		// ClassCastException.
		FeedAdapter feedAdapter = (FeedAdapter) adapterView.getAdapter();
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", feedAdapter.getFeedUrl());
		// The tapped position is used directly as the index into getFeed().
		Entity entry = feedAdapter.getFeed().get(position);
		if (entry != null) {
			intent.putExtra("entry_url", entry.getUrl());
		}
		context.startActivity(intent);
	}
	
}
