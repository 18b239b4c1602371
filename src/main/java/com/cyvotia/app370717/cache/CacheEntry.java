/*
 * Wraps a cached item with its key and a lifetime: the constructor turns a positive duration into
 * an absolute expiry time in milliseconds, while a zero or negative duration marks the entry
 * permanent and leaves the expiry time at zero. Equality, hashing and text all come from the
 * wrapped item.
 */
package com.cyvotia.app370717.cache;

final class CacheEntry {
    private CacheManager owner;
    private Cacheable item;
    private Comparable key;
    private boolean permanent;
    long expiryTime;
    long duration;

    public CacheEntry(CacheManager owner, Cacheable item, Comparable key, long duration) {
        this.owner = owner;
        permanent = false;
        this.item = item;
        this.key = key;
        this.duration = duration;

        if (duration > 0) {
            long now = System.currentTimeMillis();

            // avoid overflowing when adding the duration to the current time
            if (duration < (Long.MAX_VALUE - now)) {
                // With now at 1000 and a duration of 500, the entry expires at 1500.
                expiryTime = now + duration;
            }
            else {
                // Reached only when now plus the duration would pass Long.MAX_VALUE, so the raw
                // duration is stored as the expiry instead.
                expiryTime = duration;
            }
        }
        else {
            permanent = true;
        }
    }

    /**
     * @return the expiryTime
     */
    public long getExpiryTime() {
        return expiryTime;
    }

    /**
     * @return the duration
     */
    public long getDuration() {
        return duration;
    }

    public Cacheable getItem() {
        return item;
    }

    public Comparable getKey() {
        return key;
    }

    @Override
    public boolean equals(Object x) {
        return item.equals(x);
    }

    @Override
    public int hashCode() {
        return item.hashCode();
    }

    @Override
    public String toString() {
        return item.toString();
    }

    /**
     * @return the permanent
     */
    public boolean isPermanent() {
        return permanent;
    }

    /**
     * @param permanent the permanent to set
     */
    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }
}
