/*
 * Routes activity messages to handlers chosen by Message.what. load builds the handler table once.
 * The feed adapter and the thumbnail adapter are each shared by the handler that fills a view and
 * the handler that refreshes it. dispatchMessage runs the matching handler and reports whether one
 * was found.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.album.ThumbnailAdapter;
import com.cyvotia.app370717.album.callback.SafeResultCallback;
import com.cyvotia.app370717.feed.FeedAdapter;
import com.cyvotia.app370717.feed.handler.FeedAdapterRefreshHandler;
import com.cyvotia.app370717.feed.handler.FeedErrorHandler;
import com.cyvotia.app370717.feed.handler.FeedLoadedHandler;
import com.cyvotia.app370717.feed.handler.FeedLoadingNotifier;
import com.cyvotia.app370717.feed.handler.NoConnectionHandler;
import com.cyvotia.app370717.handler.ActivityMessageHandler;
import com.cyvotia.app370717.image.callback.ImageCallbackHandler;

import java.util.Map;
import java.util.TreeMap;

public final class MessageModule extends LifecycleModule {
	private Map handlers;

	public MessageModule() {
	}

	@Override
	protected final boolean load(Context context) {
		this.handlers = new TreeMap();

		ImageCallbackHandler callbackHandler = new ImageCallbackHandler(context);
		SafeResultCallback thumbCallback = new SafeResultCallback(context);

		FeedAdapter feedAdapter = new FeedAdapter(context, callbackHandler);
		ThumbnailAdapter thumbAdapter = new ThumbnailAdapter(context, thumbCallback);

		// Keyed by Message.what
		this.handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
		// 10001 fills feedview from the feed adapter, and 10003 fills albumview from the thumbnail
		// adapter. No handler is registered for 10002.
		this.handlers.put(10003, new FeedLoadedHandler(thumbAdapter, R.id.albumview));
		this.handlers.put(10004, new FeedAdapterRefreshHandler(feedAdapter));
		this.handlers.put(10005, new FeedAdapterRefreshHandler(thumbAdapter));
		this.handlers.put(10006, new FeedErrorHandler());
		this.handlers.put(10007, new FeedLoadingNotifier());
		this.handlers.put(10008, new NoConnectionHandler());

		return true;
	}

	public final boolean dispatchMessage(BaseActivity activity, Message message) {
		boolean dispatched = false;
		if (this.handlers != null) {
			// message.what autoboxes to an Integer to match the keys; an unmapped code such as
			// 10002 yields null.
			ActivityMessageHandler handler = (ActivityMessageHandler)this.handlers.get(message.what);
			if (handler != null) {
				handler.handleMessage(activity, message);
				dispatched = true;
			}
		}
		// Returns false before load or when no handler matches the code.
		return dispatched;
	}
}
