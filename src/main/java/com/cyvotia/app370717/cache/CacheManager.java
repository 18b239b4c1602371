package com.cyvotia.app370717.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

/**
 * Holds {@link Cacheable} items by key. Items missing on get are made by the ref factory. Every
 * reap cycle a {@link CleanupTask} removes the items past their TTL, then the oldest ones while
 * the rest are over the capacity.
 */
public class CacheManager {

    protected Context context;

    /**
     * key to its OrderedKey, which orders the entries oldest first
     */
    private Map keys;
    private TreeMap entries = new TreeMap();

    private Locator refFactory;

    // zero or less: no expiry, no byte limit, no entry limit, no reaping
    private long defaultTtl = -1;
    private long maxCapacityBytes = -1;
    private int maxCapacity;
    private long reapCycle = -1;

    private Timer timer;

    public CacheManager(Context context, int initialCapacity, int maxCapacity) {
        this.context = context;
        this.keys = new HashMap(Math.max(initialCapacity, 1));
        this.maxCapacity = maxCapacity;
    }

    public void initialize(Context context) {
        this.context = context;
        resume();
    }

    /**
     * Returns the item for the key. A missing one is located through the ref factory and stored;
     * without a factory it is null.
     */
    public synchronized Cacheable get(Comparable key) {
        OrderedKey orderedKey = (OrderedKey) keys.get(key);
        if (orderedKey != null) {
            return ((CacheEntry) entries.get(orderedKey)).getItem();
        }
        Cacheable item = null;
        if (refFactory != null) {
            item = refFactory.locate(key);
            if (item != null) {
                store(key, item);
            }
        }
        return item;
    }

    /**
     * Stores the item as the newest entry, replacing any entry of the same key. It expires after
     * the default TTL.
     */
    public synchronized boolean store(Comparable key, Cacheable item) {
        OrderedKey old = (OrderedKey) keys.remove(key);
        if (old != null) {
            entries.remove(old);
        }
        OrderedKey orderedKey = new OrderedKey(this, key, System.currentTimeMillis());
        keys.put(key, orderedKey);
        entries.put(orderedKey, new CacheEntry(this, item, key, defaultTtl));
        return true;
    }

    /**
     * Forgets every entry; their files are left alone.
     */
    public synchronized void clear() {
        keys.clear();
        entries.clear();
    }

    /**
     * The keys, oldest entry first.
     */
    public synchronized Set getKeys() {
        Set result = new LinkedHashSet();
        for (Iterator i = entries.keySet().iterator(); i.hasNext();) {
            result.add(((OrderedKey) i.next()).key);
        }
        return result;
    }

    /**
     * Removes the entries past their expiry time, then the oldest entries while the sizes of the
     * rest (each item's getSizeInBytes) add up to more than the byte capacity, or while there are more
     * than maxCapacity. Each removed item is refreshed with wipe-out, which deletes its file.
     */
    public synchronized void cleanUp() {
        long now = System.currentTimeMillis();
        long total = 0;
        for (Iterator i = entries.values().iterator(); i.hasNext();) {
            CacheEntry entry = (CacheEntry) i.next();
            if (!entry.isPermanent() && entry.getExpiryTime() <= now) {
                i.remove();
                remove(entry);
            } else {
                total += entry.getItem().getSizeInBytes(context);
            }
        }
        for (Iterator i = entries.values().iterator(); i.hasNext()
                && ((maxCapacityBytes > 0 && total > maxCapacityBytes) || (maxCapacity > 0 && entries.size() > maxCapacity));) {
            CacheEntry entry = (CacheEntry) i.next();
            total -= entry.getItem().getSizeInBytes(context);
            i.remove();
            remove(entry);
        }
    }

    private void remove(CacheEntry entry) {
        keys.remove(entry.getKey());
        entry.getItem().refresh(context, true);
    }

    /**
     * Stops the cleanup until resume.
     */
    public synchronized void pause() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs a CleanupTask every reap cycle, once initialized with a reap cycle above zero.
     */
    public synchronized void resume() {
        pause();
        if (context != null && reapCycle > 0) {
            timer = new Timer("CacheCleanup", true);
            timer.schedule(new CleanupTask(this), reapCycle, reapCycle);
        }
    }

    public final void setRefFactory(Locator refFactory) {
        this.refFactory = refFactory;
    }

    public final void setDefaultTtl(long defaultTtl) {
        this.defaultTtl = defaultTtl;
    }

    public final void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    public final void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
        resume();
    }
}
