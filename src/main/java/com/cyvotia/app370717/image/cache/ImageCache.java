/*
 * Image cache built on RetryingLoader whose entries are ImageCacheRef objects keyed by URL string.
 * It holds the BitmapDecoder that entries use to fetch images, and it reads its capacities, TTL
 * and reap cycle from AppConfig.
 */
package com.cyvotia.app370717.image.cache;

import android.content.Context;

import com.cyvotia.app370717.cache.Cacheable;
import com.cyvotia.app370717.cache.loader.RetryingLoader;
import com.cyvotia.app370717.config.AppConfig;
import com.cyvotia.app370717.image.decode.BitmapDecoder;
import com.cyvotia.app370717.util.StorageUtils;

public final class ImageCache extends RetryingLoader {
	
	private BitmapDecoder decoder;
	
	public ImageCache(Context context){
		// Initial and maximum capacities default to 1 and 200 when not configured.
		super(context, AppConfig.getInstance().getInt("image.cache.initialCapacity",1), AppConfig.getInstance().getInt("image.cache.maxCapacity", 200));
	}

	@Override
	public final boolean store(Comparable key, Cacheable value) {
		// Keys must be Strings and values ImageCacheRefs, or the casts throw ClassCastException.
		// Linking the ref back to this cache lets its fetch reach the decoder.
		String url = (String)key;
		ImageCacheRef ref = (ImageCacheRef)value;
		ref.setCache(this);
		return super.store(url, ref);
	}
	
	@Override
	public final void initialize(Context context) {
		super.initialize(context);
		// Defaults are a TTL of 1000*60*10 = 600000 ms (ten minutes), a byte limit of 5*1024*1024
		// = 5242880 in either storage case, and a reap cycle of 60000 ms. Mount state is checked
		// only here, to pick which config key applies.
		setDefaultTtl(AppConfig.getInstance().getLong("image.cache.defaultTTL", 1000*60*10));
		if(StorageUtils.isExternalStorageMounted()){
			setMaxCapacityBytes(AppConfig.getInstance().getLong("image.cache.maxSDCapacityBytes", 5*1024*1024));
		} else {
			setMaxCapacityBytes(AppConfig.getInstance().getLong("image.cache.maxCapacityBytes", 5*1024*1024));
		}
		setReapCycle(AppConfig.getInstance().getLong("image.cache.reapCycle", 1000*60));
	}

	public final BitmapDecoder getDecoder() {
		return decoder;
	}

	public final void setDecoder(BitmapDecoder decoder) {
		this.decoder = decoder;
	}

}
