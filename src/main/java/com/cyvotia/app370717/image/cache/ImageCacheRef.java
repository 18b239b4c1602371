/*
 * Cache entry for one remote image that keeps only a scaled thumbnail bitmap in memory. fetch
 * decodes the image through the owning cache's decoder, writes the full image to the entry's file,
 * scales it to the thumbnail size and writes that to a sibling "_thumb" file. readCache restores
 * the thumbnail from that file or rebuilds it from the full file. Full-size bitmaps are recycled
 * after each step, and refresh drops the held thumbnail and, when forced, its file.
 */
package com.cyvotia.app370717.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.cache.remote.RemoteCachePersistable;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.image.decode.DecodedImage;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.ui.SafeBitmapDrawable;
import com.cyvotia.app370717.util.BitmapUtils;
import com.cyvotia.app370717.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable{
	
	private SafeBitmapDrawable drawable;
	private Bitmap bitmap;
	private ImageCache cache;
	private int thumbnailWidth = 100;
	private int thumbnailHeight =100;
	private IntPair size;
	
	public ImageCacheRef(){}
	
	/**
	 * Decodes the full-size file on every call and wraps it in a new drawable; returns null if the
	 * file is missing or unreadable.
	 */
	public final SafeBitmapDrawable loadDrawable(Context context){
		SafeBitmapDrawable drawable = null;
		Bitmap bitmap = loadFromDisk(context);
		if(bitmap != null){
			drawable = new SafeBitmapDrawable(AppManager.getInstance().getDisplayModule().getResources(), bitmap);
		}
		return drawable;
	}
	
	public final SafeBitmapDrawable getDrawable(){
		// Wraps the held thumbnail lazily; refresh clears both, so the next call after a reload
		// builds a fresh drawable.
		if(drawable == null && bitmap != null){
			drawable = new SafeBitmapDrawable(AppManager.getInstance().getDisplayModule().getResources(), bitmap);
		}
		return drawable;
	}
	
	private final Bitmap loadFromDisk(Context context){
		Bitmap bitmap = null;
		File f = getFile(context);
		if(f.exists()){
			try {
				EventModule.getEventLogger().info("Loading image from disk");
				bitmap = BitmapUtils.loadBitmap(f);
				// Records the full image's dimensions for getSize, not the thumbnail's.
				updateSize(bitmap);
			} catch (IOException e) {
				ErrorReporter.report(e);
			} catch(OutOfMemoryError e){
				ErrorReporter.report(e);
			}
		}
		return bitmap;
	}

	@Override
	public final synchronized boolean save(Context context) throws IOException {
		// Persists only the thumbnail; the full image file is written during fetch.
		return writeThumbnail(context);
	}

	private File thumbnailFile(Context context){
		return new File(getFile(context).getAbsolutePath()+"_thumb");
	}
	
	private boolean writeThumbnail(Context context) throws IOException{
		boolean success = false;
		
		if(bitmap != null){
			File f = thumbnailFile(context);
			// An existing thumbnail file counts as success and is not rewritten, which is why a
			// forced refresh deletes it so the next load regenerates it.
			if(!f.exists()){
				OutputStream os = null;
				try {
					if(bitmap != null){
						os = new FileOutputStream(f);
						success = bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
					} else {
						EventModule.getEventLogger().warn("Thumbnail is null, but CANNOT BE!");
					}
				} finally {
					if(os != null){
						os.close();
					}
					// A failed write leaves no broken file to be taken as the thumbnail later.
					if(!success){
						f.delete();
					}
				}
			} else {
				success = true;
			}
		}
		return success;
	}
	
	private boolean saveFile(Context context, Bitmap bitmap) throws IOException{
		File f = getFile(context);
		boolean success = false;
		
		if(!f.exists()){
			if(bitmap != null){
				OutputStream os = null;
				try {
					os = new FileOutputStream(f);
					success = bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
				} finally {
					if(os != null){
						os.close();
					}
					// A failed write leaves no broken file to be taken as the image later.
					if(!success){
						f.delete();
					}
				}
			}
		} else {
			success = true;
		}
		
		return success;
	}

	@Override
	public final boolean isPending() {
		// True while a non-recycled thumbnail bitmap is held.
		return (bitmap != null && !bitmap.isRecycled());
	}

	@Override
	public final synchronized boolean refresh(Context context, boolean force) {
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
		drawable = null;
		if(force){
			File tf = thumbnailFile(context);
			if(tf.exists()){
				tf.delete();
			}
		}
		return super.refresh(context, force);
	}

	@Override
	protected final int readCache(Context context) {
		// Status keeps this initial value unless neither file yields a bitmap or loading fails.
		int status = 16777233;
		File tf = thumbnailFile(context);
		try {
			// The full file is decoded even when a thumbnail file exists. That decode also
			// refreshes the recorded size, and the bitmap is recycled in the finally block.
			Bitmap raw = loadFromDisk(context);
			try{
				if(tf.exists()){
					bitmap = BitmapUtils.loadBitmap(tf);
				} else if(raw != null){
					bitmap = BitmapUtils.scaleBitmap(raw, thumbnailWidth, thumbnailHeight);
					writeThumbnail(context);
				} else {
					status = 268435457;
				}
			} finally {
				if(raw != null){
					raw.recycle();
				}
			}
		} catch (IOException e) {
			ErrorReporter.report(e);
			status = 268435473;
		} catch(OutOfMemoryError e){
			ErrorReporter.report(e);
			status = 268435472;
		}
		return status;
	}

	@Override
	protected final int fetch(Context context, ResultCallback callback) {
		int status;
		// The cache must have been set, by ImageCache.store or the factory, before fetch runs,
		// since the decoder is read from it. Without a decoder, a separate status is returned and
		// nothing is written.
		if(cache.getDecoder() != null){
			EventModule.getEventLogger().info("Loading image from provider");
			DecodedImage image = (DecodedImage) cache.getDecoder().load(this, callback);
			status = image.getStatus();
			if(image.getBitmap() != null){
				Bitmap bitmap = null;
				try {
					bitmap = image.getBitmap();
					if(bitmap != null){
						updateSize(bitmap);
						try {
							// saveFile's result is ignored; only an IOException changes the
							// status. The decoded bitmap is recycled in the finally block after
							// the thumbnail has been scaled from it.
							saveFile(context, bitmap);	
							this.bitmap = BitmapUtils.scaleBitmap(bitmap, thumbnailWidth, thumbnailHeight);
							writeThumbnail(context);
						} catch (IOException e) {
							ErrorReporter.report(e);
							status = 268435473;
						}
					}
				} finally {
					if(bitmap != null){
						bitmap.recycle();
					}
				}
			}
		} else {
			status = 268435713;
		}
		return status;
	}

	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}

	public final void setThumbnailWidth(int width){
		this.thumbnailWidth = width;
	}
	public final void setThumbnailHeight(int height){
		this.thumbnailHeight = height;
	}

	public final IntPair getSize() {
		// Returns an empty pair when no image has been decoded yet, and otherwise the same
		// instance that updateSize updates in place.
		if(size == null){
			size = new IntPair();
		}
		return size;
	}
	private final void updateSize(Bitmap bitmap){
		if(bitmap != null){
			if(this.size == null){
				this.size = new IntPair();
			}
			this.size.first = bitmap.getWidth();
			this.size.second = bitmap.getHeight();
		}
	}
	
}
