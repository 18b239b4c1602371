/*
 * Covers the image cache module and the parts beneath it: a download, restore and reap cycle
 * through ImageCacheModule, saving and loading a CacheManager index through CacheStore, the
 * external cache directory fallback, Md5Digest under parallel use, and a race in LoadTaskQueue.
 * Loads are asynchronous, so the load helper polls a callback's result code for up to 20 seconds.
 * The index tests use Entry, a small cache entry whose key is its state's key set, so what
 * survives a save and load shows up in getKeys.
 */
package com.cyvotia.app370717.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Environment;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.cache.CacheManager;
import com.cyvotia.app370717.cache.Cacheable;
import com.cyvotia.app370717.cache.loader.LoadRequest;
import com.cyvotia.app370717.cache.loader.LoadTaskQueue;
import com.cyvotia.app370717.cache.store.CacheStore;
import com.cyvotia.app370717.cache.store.MapState;
import com.cyvotia.app370717.cachedir.ExternalCacheLocator;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.image.cache.ImageCache;
import com.cyvotia.app370717.image.cache.ImageCacheRef;
import com.cyvotia.app370717.util.Md5Digest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class ImageCacheModuleTest extends AppTestCase {
	private static final String PHOTO = "http://127.0.0.1:8737/images/photo1.png";

	/** Loads the image through the cache and returns the load's result code. */
	private static int load(ImageCache cache) throws InterruptedException {
		// A one-element array lets the anonymous callback hand the code back to this thread.
		Integer[] code = new Integer[1];
		cache.load(PHOTO, new ResultCallback() {
			// Only onFinished records the code, so the returned value is the code given at the end
			// of the load.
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

		// The code of a fresh download; it is later compared with the different code of a load
		// from the kept files.
		assertEquals(0x01000001, load(module.getImageCache()));
		ImageCacheRef ref = (ImageCacheRef) module.getImageCache().get(PHOTO);
		// The size keeps the original 200 by 150, while the drawable holds the 100 by 75
		// thumbnail, half as wide and half as high.
		assertEquals(200, ref.getSize().first);
		assertEquals(150, ref.getSize().second);
		Bitmap thumbnail = ref.getDrawable().getBitmap();
		assertEquals(100, thumbnail.getWidth());
		assertEquals(75, thumbnail.getHeight());
		File image = ref.getFile(app);
		// The thumbnail file sits beside the image file, at the same path with _thumb appended.
		File thumbnailFile = new File(image.getPath() + "_thumb");
		assertTrue(image.exists() && thumbnailFile.exists());

		// Destroying the module saves the index and initialize reads it back, so the entry
		// survives without a new download.
		module.destroy(app);
		module.initialize(app);
		ImageCache restored = module.getImageCache();
		assertTrue(restored.getKeys().contains(PHOTO));
		// The restored entry already carries the earlier download's code before any new load.
		assertEquals(0x01000001, ((ImageCacheRef) restored.get(PHOTO)).getResult());
		// read back from the files, not downloaded again
		assertEquals(0x01000011, load(restored));
		assertEquals(100, ((ImageCacheRef) restored.get(PHOTO)).getDrawable().getBitmap().getWidth());

		// A one-byte capacity puts the cached image over the limit, so cleanUp drops the entry and
		// deletes both its files.
		restored.setMaxCapacityBytes(1);
		restored.cleanUp();
		assertFalse(restored.getKeys().contains(PHOTO));
		assertFalse(image.exists() || thumbnailFile.exists());
	}

	/** An index entry keyed by its state's field names; a null state fails its save as a full disk would. */
	public static class Entry implements MapState, Cacheable {
		/**
		 * Public and replaceable, so a test can fill the state or set it to null to make the next
		 * save fail.
		 */
		public Map state = new HashMap();
		/**
		 * Copies the loaded map, so later changes to the map passed in do not reach the entry.
		 */
		public void restoreState(Map state) { this.state = new HashMap(state); }
		/**
		 * With a null state, thrown raises an IOException even though saveState declares no
		 * checked exception.
		 */
		public Map saveState() { return state != null ? state : Entry.<RuntimeException>thrown(new IOException("disk full")); }
		public boolean trySave(Context context) { return false; }
		public boolean tryLoad(Context context) { return true; }
		public long getSizeInBytes(Context context) { return 0; }
		public boolean refresh(Context context, boolean wipeOut) { return true; }
		/**
		 * The key is the key set's text: an empty state gives "[]" and a state holding v gives
		 * "[v]".
		 */
		public Comparable getKey() { return state.keySet().toString(); }
		/**
		 * The cast to the type parameter T is erased at run time, so the checked exception passes
		 * through unwrapped.
		 */
		static <T extends Throwable> Map thrown(Throwable e) throws T { throw (T) e; }
	}

	/**
	 * An index store writing entries.cache into the app's cache directory.
	 */
	private static final CacheStore STORE = new CacheStore("entries.cache") {
		public File getDirectory(Context c) { return c.getCacheDir(); }
	};

	private static CacheManager index(Entry... entries) {
		CacheManager index = new CacheManager(null, 1, 0);
		for (Entry entry : entries) {
			index.store(entry.getKey(), entry);
		}
		return index;
	}

	@Test
	public void anEmptyStateAndANullValueLoadBack() throws Exception {
		Entry nullValue = new Entry();
		// The key v is present but maps to null, unlike the first entry, which has no keys at all.
		nullValue.state.put("v", null);
		CacheManager index = index(new Entry(), nullValue);
		STORE.save(app, index);
		STORE.load(app, index);
		// Both keys come back, so an empty state and a null value each survive the save and load.
		assertEquals(new HashSet(Arrays.asList("[]", "[v]")), index.getKeys());
	}

	@Test
	public void aFailedSaveKeepsThePreviousIndex() throws Exception {
		Entry entry = new Entry();
		entry.state.put("v", "1");
		CacheManager index = index(entry);
		STORE.save(app, index);
		// A null state makes the next save throw IOException from saveState.
		entry.state = null;
		try {
			STORE.save(app, index);
			fail("saved");
		} catch (IOException expected) {
		}
		// Loading still finds the first save's value, so the failed save left the earlier index in
		// place.
		STORE.load(app, index);
		assertEquals("1", ((Entry) index.get("[v]")).state.get("v"));
	}

	@Test
	public void anUncreatableExternalCacheDirFallsBack() throws Exception {
		// A mounted external storage state makes the locator try the external cache directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(app.getCacheDir(), "file");
		// The external cache directory is placed under a regular file, so it cannot be created.
		assertTrue(file.createNewFile());
		Context context = new ContextWrapper(app) {
			public File getExternalCacheDir() { return new File(file, "cache"); }
		};
		// The locator still returns an existing directory.
		assertTrue(new ExternalCacheLocator().getCacheDir(context).isDirectory());
	}

	@Test
	public void concurrentHashesStayRight() {
		// The reference hashes are computed once, before the parallel run.
		String[] hashes = { Md5Digest.md5Hex("a"), Md5Digest.md5Hex("b") };
		// Two hundred thousand parallel calls alternate between two inputs; a digest shared
		// between threads without care would give some wrong results.
		assertTrue(IntStream.range(0, 200000).parallel().allMatch(i -> Md5Digest.md5Hex(i % 2 == 0 ? "a" : "b").equals(hashes[i % 2])));
	}

	@Test
	public void aRequestQueuedAsTheWorkerFindsTheQueueEmptyIsRun() throws Exception {
		LoadTaskQueue queue = new LoadTaskQueue();
		// the request arrives right after the worker's look at the empty queue
		AtomicBoolean arrived = new AtomicBoolean();
		// The first time the worker finds the queue empty, a request is enqueued before true is
		// returned. The worker has then already decided the queue is empty while a request waits
		// in it.
		ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue() {
			public boolean isEmpty() {
				if (!arrived.get() && super.isEmpty()) {
					arrived.set(queue.enqueue(new LoadRequest()));
					return true;
				}
				return super.isEmpty();
			}
		};
		// The private queue is swapped by reflection before start, so the worker thread reads this
		// instance.
		Field field = LoadTaskQueue.class.getDeclaredField("pending");
		field.setAccessible(true);
		field.set(queue, pending);
		queue.start();
		long end = System.currentTimeMillis() + 5000;
		// The wait ends only once the request was enqueued and the queue has drained again; a
		// worker that slept past it would leave one pending request until the five-second limit
		// fails the test.
		while (!arrived.get() || pending.size() > 0) {
			assertTrue("request not taken", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
