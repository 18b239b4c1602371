/*
 * Builds the image pipeline at load and persists it across runs. A size-capped downloader pair
 * feeds a bitmap decoder, and the decoder feeds the image cache. A file store named "image.cache"
 * fills that cache at load and saves it at release. Pause and resume are passed through to the
 * cache.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.cache.store.FileCacheStore;
import com.cyvotia.app370717.config.AppConfig;
import com.cyvotia.app370717.download.Downloader;
import com.cyvotia.app370717.download.FallbackDownloader;
import com.cyvotia.app370717.download.HttpDownloader;
import com.cyvotia.app370717.download.UrlDownloader;
import com.cyvotia.app370717.image.cache.ImageCache;
import com.cyvotia.app370717.image.cache.ImageCacheRefFactory;
import com.cyvotia.app370717.image.decode.BitmapDecoder;

import java.io.IOException;

public final class ImageCacheModule extends LifecycleModule {
	private ImageCache			imageCache;
	private FileCacheStore		imageStore;
	private BitmapDecoder		imageDecoder;
	private Downloader			imageDownloader;

	public ImageCacheModule() {
	}

	@Override
	protected final boolean load(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader httpFetcher = new HttpDownloader(context);
		UrlDownloader urlFetcher = new UrlDownloader(context);
		// The default cap of 5242880 bytes is 5 MiB. The URL fetcher copies it, so both paths
		// share one limit.
		httpFetcher.setMaxBytes(AppConfig.getInstance().getLong("image.provider.maxDataSizeBytes", 5242880L) /*5MB*/);
		urlFetcher.setMaxBytes(httpFetcher.getMaxBytes());

		this.imageDownloader = new FallbackDownloader(httpFetcher, urlFetcher);
		this.imageDownloader.init(context);
		this.imageDecoder = new BitmapDecoder(this.imageDownloader);

		this.imageCache = new ImageCache(context);
		this.imageCache.setDecoder(this.imageDecoder);
		this.imageCache.setRefFactory(new ImageCacheRefFactory(this.imageCache));
		// Defaults to 5 attempts when image.cache.maxAttempts is unset.
		this.imageCache.setMaxAttempts(AppConfig.getInstance().getInt("image.cache.maxAttempts", 5));
		this.imageCache.initialize(context);

		this.imageStore = new FileCacheStore("image.cache");
		// Runs after initialize, so stored entries go into a cache that is already set up.
		this.imageStore.load(context, this.imageCache);

		return true;
	}

	@Override
	protected final void release(Context context) throws IOException {
		// imageStore is always set here, because destroy calls release only after load returned
		// true, and load returns true only at its end.
		this.imageStore.save(context, this.imageCache);
	}

	@Override
	public final void pause(Context context) {
		// The cache is null before load or if load threw, and pause and resume can still arrive
		// then.
		if (this.imageCache != null) {
			this.imageCache.pause();
		}
		super.pause(context);
	}

	@Override
	public final void resume(Context context) {
		if (this.imageCache != null) {
			this.imageCache.resume();
		}
		super.resume(context);
	}

	public final ImageCache getImageCache() {
		return this.imageCache;
	}
}
