/*
 * Checks that CacheManager.cleanUp removes expired entries and entries beyond its size or count
 * limit, starting with the oldest, and wipes each one it removes. store waits for the clock to
 * move on before each store, so stored items have distinct ages. Item reports a fixed size and
 * records the wipeOut flag it is refreshed with, which shows whether cleanUp wiped it.
 */
package com.cyvotia.app370717.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app370717.AppTestCase;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

/** CacheManager's expiry, capacity and ref factory. */
public class CacheManagerTest extends AppTestCase {

	/** An item of a given size that remembers being wiped out. */
	private static final class Item implements Cacheable {
		final String key;
		final long size;
		boolean wiped;

		Item(String key, long size) {
			this.key = key;
			this.size = size;
		}

		/**
		 * Stub persistence methods: only the size and the recorded wipe flag matter to these
		 * tests.
		 */
		public boolean trySave(Context context) { return false; }
		public boolean tryLoad(Context context) { return true; }
		public long getSizeInBytes(Context context) { return size; }
		public boolean refresh(Context context, boolean wipeOut) { wiped = wipeOut; return true; }
		public Comparable getKey() { return key; }
	}

	/** Stores the item a millisecond after the previous one, so the ages differ. */
	private static Item store(CacheManager cache, String key, long size) {
		long now = System.currentTimeMillis();
		// Busy-waits until the millisecond changes, so no two items share a store time and their
		// age order is fixed.
		while (System.currentTimeMillis() <= now) {
			Thread.yield();
		}
		Item item = new Item(key, size);
		cache.store(key, item);
		return item;
	}

	private static LinkedHashSet<String> keys(String... keys) {
		return new LinkedHashSet<String>(Arrays.asList(keys));
	}

	@Test
	public void cleanUpRemovesExpiredEntriesAndWipesThem() {
		CacheManager cache = new CacheManager(app, 1, 0);
		cache.setDefaultTtl(1);
		Item expiring = store(cache, "expiring", 10);
		// A TTL of -1 is expected never to expire: permanent survives cleanUp and is not wiped.
		cache.setDefaultTtl(-1);
		Item permanent = store(cache, "permanent", 10);
		cache.setDefaultTtl(60000);
		Item fresh = store(cache, "fresh", 10);
		store(cache, "later", 10);

		cache.cleanUp();

		assertEquals(keys("permanent", "fresh", "later"), cache.getKeys());
		assertTrue(expiring.wiped);
		assertFalse(permanent.wiped || fresh.wiped);
	}

	@Test
	public void cleanUpDropsTheOldestBeyondTheCapacity() {
		CacheManager bySize = new CacheManager(app, 1, 0);
		// The sizes add up to 350 bytes against a limit of 200: dropping a leaves 250, dropping b
		// leaves 150, so c and d stay.
		bySize.setMaxCapacityBytes(200);
		Item oldest = store(bySize, "a", 100);
		store(bySize, "b", 100);
		store(bySize, "c", 50);
		store(bySize, "d", 100);
		bySize.cleanUp();
		assertEquals(keys("c", "d"), bySize.getKeys());
		assertTrue(oldest.wiped);
		assertNull(bySize.get("a"));

		// With a limit of 2, the oldest of three, z, is dropped.
		CacheManager byCount = new CacheManager(app, 1, 2);
		store(byCount, "z", 1);
		store(byCount, "y", 1);
		store(byCount, "x", 1);
		byCount.cleanUp();
		assertEquals(keys("y", "x"), byCount.getKeys());
	}
}
