package com.cyvotia.app370717.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.image.cache.ImageCache;
import com.cyvotia.app370717.image.cache.ImageCacheRef;

import java.io.File;

import org.junit.Test;

public class ImageCacheModuleTest extends AppTestCase {
	private static final String PHOTO = "http://127.0.0.1:8737/images/photo1.png";

	/** Loads the image through the cache and returns the load's result code. */
	private static int load(ImageCache cache) throws InterruptedException {
		Integer[] code = new Integer[1];
		cache.load(PHOTO, new ResultCallback() {
			public void onFinished(Object ref, Integer result) { code[0] = result; }
			public void onSuccess(Object ref, Integer result) { }
			public void onError(Exception e, Integer result) { }
			public void onMessage(String message) { }
		});
		long end = System.currentTimeMillis() + 20000;
		while (code[0] == null) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		return code[0];
	}

	// J15: an image is downloaded, decoded and kept as a file with its thumbnail; the cache index
	// saved on release brings it back from those files on the next load; reaping deletes them.
	@Test
	public void imagesAreCachedAsFilesAndTheIndexOutlivesARestart() throws Exception {
		AppManager.getInstance().initialize(app);
		ImageCacheModule module = AppManager.getInstance().getImageCacheModule();

		assertEquals(0x01000001, load(module.getImageCache()));
		ImageCacheRef ref = (ImageCacheRef) module.getImageCache().get(PHOTO);
		assertEquals(200, ref.getSize().first);
		assertEquals(150, ref.getSize().second);
		Bitmap thumbnail = ref.getDrawable().getBitmap();
		assertEquals(100, thumbnail.getWidth());
		assertEquals(75, thumbnail.getHeight());
		File image = ref.getFile(app);
		File thumbnailFile = new File(image.getPath() + "_thumb");
		assertTrue(image.exists() && thumbnailFile.exists());

		module.destroy(app);
		module.initialize(app);
		ImageCache restored = module.getImageCache();
		assertTrue(restored.getKeys().contains(PHOTO));
		assertEquals(0x01000001, ((ImageCacheRef) restored.get(PHOTO)).getResult());
		// read back from the files, not downloaded again
		assertEquals(0x01000011, load(restored));
		assertEquals(100, ((ImageCacheRef) restored.get(PHOTO)).getDrawable().getBitmap().getWidth());

		restored.setMaxCapacityBytes(1);
		restored.cleanUp();
		assertFalse(restored.getKeys().contains(PHOTO));
		assertFalse(image.exists() || thumbnailFile.exists());
	}
}
