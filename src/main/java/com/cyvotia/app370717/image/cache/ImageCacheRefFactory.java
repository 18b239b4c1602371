/*
 * Creates a new ImageCacheRef for a URL key whenever the cache locates an entry. It sets the
 * thumbnail size from config (default 100×100) and links the ref to the cache so fetch can reach
 * the decoder.
 */
package com.cyvotia.app370717.image.cache;

import com.cyvotia.app370717.cache.Cacheable;
import com.cyvotia.app370717.cache.Locator;
import com.cyvotia.app370717.config.AppConfig;

public final class ImageCacheRefFactory implements Locator {

	private ImageCache cache;
	
	public ImageCacheRefFactory(ImageCache cache){
		this.cache = cache;
	}
	
	@Override
	public final Cacheable locate(Comparable key) {
		String url = (String)key;
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(url);
		ref.setThumbnailWidth(AppConfig.getInstance().getInt("image.thumbnail.width", 100));
		ref.setThumbnailHeight(AppConfig.getInstance().getInt("image.thumbnail.height", 100));
		ref.setCache(cache);
		return ref;
	}

}
