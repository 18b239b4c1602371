/*
 * Caches feeds by URL on top of RetryingLoader and serves FeedRepository lookups from whatever
 * CacheFeedRef entries it holds. requestFeed wraps the listener so callers receive a Feed, and
 * store wires each entry back to this manager so the entry can reach the loader. The find methods
 * only read the cache and do not start a load.
 */
package com.cyvotia.app370717.feed.cache;

import android.content.Context;

import com.cyvotia.app370717.cache.loader.RetryingLoader;
import com.cyvotia.app370717.cache.Cacheable;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.config.AppConfig;
import com.cyvotia.app370717.feed.loader.EmptyFeedLoader;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.feed.FeedRepository;
import com.cyvotia.app370717.util.StorageUtils;

public final class FeedCacheManager extends RetryingLoader implements FeedRepository {
	
	private EmptyFeedLoader loader;

	@Override
	public final boolean store(Comparable url, Cacheable feedRef) {
		((CacheFeedRef) feedRef).setCache(this);
		return super.store(url, feedRef);
	}

	@Override
	protected final boolean shouldForceLoad() {
		return true;
	}

	public final EmptyFeedLoader getLoader() {
		return loader;
	}
	
	@Override
	public final Feed findFeedByUrl(String url) {
		CacheFeedRef feedRef = (CacheFeedRef) super.get(url);
		if (feedRef != null) {
			return feedRef.getFeed();
		} else {
			return null;
		}
	}

	@Override
	public final Feed findFeedByTitle(String name) {
		// The name is used directly as a cache key, so only a title equal to a stored URL finds a
		// feed.
		return findFeedByUrl(name);
	}

	@Override
	public final Entity findEntity(String feedUrl, String entityUrl) {
		// A feed that is not cached has no entity to find.
		Feed feed = findFeedByUrl(feedUrl);
		return feed != null ? feed.findByUrl(entityUrl) : null;
	}
	
	@Override
	public final void requestFeed(String url, ResultCallback listener) {
		super.load(url, new FeedCacheCallback(this, listener));
	}

	@Override
	public final void initialize(Context ctx) {
		// Base initialization runs first so these configured limits are applied after it; both
		// capacity defaults are 5 * 1024 * 1024 = 5,242,880 bytes.
		super.initialize(ctx);
		setDefaultTtl(AppConfig.getInstance().getLong("feed.cache.defaultTTL", -1L));
		//check to see if there is an SDcard, if so use maxSDCapacityBytes to decide if how large, otherwise use maxCapacityBytes
		if(StorageUtils.isExternalStorageMounted()) {
			setMaxCapacityBytes(AppConfig.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5*1024*1024L));
		} else {
			setMaxCapacityBytes(AppConfig.getInstance().getLong("feed.cache.maxCapacityBytes", 5*1024*1024L));
		}
		setReapCycle(AppConfig.getInstance().getLong("feed.cache.reapCycle", -1L));
	}
	
	protected FeedCacheManager() { 
		super(null, 0, 0);
	}
	
}
