/*
 * Wires the feed pipeline at load: a size-capped HTTP and URL downloader pair feeds a loader that
 * also has a parser, alongside a separate feed store. Release frees the downloader, and the
 * getters return null before load.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.config.AppConfig;
import com.cyvotia.app370717.data.FeedStore;
import com.cyvotia.app370717.download.Downloader;
import com.cyvotia.app370717.download.FallbackDownloader;
import com.cyvotia.app370717.download.HttpDownloader;
import com.cyvotia.app370717.download.UrlDownloader;
import com.cyvotia.app370717.feed.FeedRepository;
import com.cyvotia.app370717.feed.loader.DefaultFeedLoader;
import com.cyvotia.app370717.feed.parser.FeedParser;

import java.io.IOException;

public final class FeedModule extends LifecycleModule {
	private FeedRepository  feedStore;
	private DefaultFeedLoader feedLoader;

	private Downloader  feedDownloader;

	public FeedModule() {
	}

	@Override
	protected final boolean load(Context context) {
		HttpDownloader httpFetcher = new HttpDownloader(context);
		UrlDownloader urlFetcher = new UrlDownloader(context);
		// The default cap of 5242880 bytes is 5 × 1024 × 1024. The URL fetcher copies the same
		// limit, so both paths accept the same maximum.
		httpFetcher.setMaxBytes(AppConfig.getInstance().getLong("feed.provider.maxDataSizeBytes", 5242880L /*5MB*/));
		urlFetcher.setMaxBytes(httpFetcher.getMaxBytes());

		this.feedDownloader = new FallbackDownloader(httpFetcher, urlFetcher);
		// Initialized before the loader receives it.
		this.feedDownloader.init(context);

		this.feedLoader = new DefaultFeedLoader(new FeedParser(), this.feedDownloader);
		this.feedStore = new FeedStore(context);

		return true;
	}

	public final FeedRepository getFeedStore() {
		return this.feedStore;
	}

	public final DefaultFeedLoader getFeedLoader() {
		return this.feedLoader;
	}

	@Override
	protected final void release(Context context) throws IOException {
		if (this.feedDownloader != null) {
			this.feedDownloader.release(context);
		}

		// The base release does nothing; it runs after the downloader is freed.
		super.release(context);
	}
}
