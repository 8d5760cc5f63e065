/*
 * Keeps cache entries in memory and enforces three optional rules: an age limit counted from the
 * put, a maximum entry count, and a maximum total file size. Reading goes through get, or through
 * getRef, which fills a miss from the factory. Writing goes through put, which trims at once.
 * Reaping of old entries piggybacks on get, so nothing runs in the background. All entry state is
 * guarded by the instance lock.
 */
package com.cyvotia.app388023.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * In-memory cache of entries by key, least recently used first. An entry older than the default
 * TTL expires and is reset; past the entry count or the byte capacity the least recently used
 * entries are released. Expired entries are also reaped once per reap cycle, except while paused.
 * A TTL, capacity or cycle of zero or less turns that rule off.
 */
public class CacheBase {
    protected Context context;

    /**
     * Access-ordered (the true flag), so both get and put move a key to the end and iteration
     * starts at the least recently used key.
     */
    private final LinkedHashMap entries;
    /**
     * Holds each key's last put time. A get does not refresh it, so the TTL counts from the put,
     * not from the last use.
     */
    private final Map putTimes = new HashMap();
    private final int maxSize;
    private CacheFactory factory;
    private long defaultTtl = -1;
    private long maxCapacityBytes = -1;
    private long reapCycle = -1;
    /**
     * Starts at construction, so the first reap happens one full cycle after the cache is created.
     */
    private long lastReap = System.currentTimeMillis();
    private boolean paused = false;

    public CacheBase(Context context, int initialSize, int maxSize) {
        this.context = context;
        // Clamping the initial capacity to at least 1 keeps a zero or negative initialSize from
        // reaching LinkedHashMap, which rejects negative capacities.
        this.entries = new LinkedHashMap(Math.max(initialSize, 1), 0.75f, true);
        this.maxSize = maxSize;
    }

    public void setUp(Context context) {
        this.context = context;
    }

    /**
     * Sets the cache up; subclasses read their limits here.
     */
    public void configure(Context context) {
        setUp(context);
    }

    public synchronized CacheEntry get(Comparable key) {
        reapIfDue();
        CacheEntry entry = (CacheEntry) entries.get(key);
        // An expired hit is removed and reset with its files deleted, and the caller sees a miss.
        if (entry != null && isExpired(key)) {
            remove(key).reset(context, true);
            entry = null;
        }
        return entry;
    }

    public synchronized boolean put(Comparable key, CacheEntry entry) {
        entries.put(key, entry);
        putTimes.put(key, Long.valueOf(System.currentTimeMillis()));
        trim();
        // The key just put is the most recently used and trim never removes the last entry, so the
        // new entry survives the trim.
        return entries.containsKey(key);
    }

    /**
     * The entry for the key, created through the factory and put when the cache has none.
     */
    public synchronized CacheEntry getRef(Comparable key) {
        // Without a factory, a miss returns null and nothing is put.
        CacheEntry entry = get(key);
        if (entry == null && factory != null) {
            entry = factory.create(key);
            put(key, entry);
        }
        return entry;
    }

    public synchronized void clear() {
        entries.clear();
        putTimes.clear();
    }

    public synchronized Set getKeys() {
        return new LinkedHashSet(entries.keySet());
    }

    public final void setFactory(CacheFactory factory) {
        this.factory = factory;
    }

    public final void setDefaultTtl(long defaultTtl) {
        this.defaultTtl = defaultTtl;
    }

    public final void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    public final void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
    }

    public final synchronized void pause() {
        paused = true;
    }

    public final synchronized void resume() {
        paused = false;
    }

    private boolean isExpired(Comparable key) {
        // False when the TTL is off or the key was never put. Example: TTL 60000 and a put at 1000
        // is expired at 61001 but not at 61000, since the test is strictly greater.
        Long time = (Long) putTimes.get(key);
        return defaultTtl > 0 && time != null && System.currentTimeMillis() - time.longValue() > defaultTtl;
    }

    private CacheEntry remove(Comparable key) {
        putTimes.remove(key);
        return (CacheEntry) entries.remove(key);
    }

    private void reapIfDue() {
        long now = System.currentTimeMillis();
        // Pausing stops only this sweep; get still expires the single entry it looks up.
        if (!paused && reapCycle > 0 && now - lastReap >= reapCycle) {
            lastReap = now;
            // Iterates a copied key set, so removing entries inside the loop cannot break the
            // iterator. isExpired reads only putTimes, so the check does not reorder entries.
            for (Iterator it = getKeys().iterator(); it.hasNext();) {
                Comparable key = (Comparable) it.next();
                if (isExpired(key)) {
                    remove(key).reset(context, true);
                }
            }
            // Trims after the sweep so the size bounds hold again.
            trim();
        }
    }

    /**
     * Releases the least recently used entries while the cache is over either bound; the entry
     * used last always stays.
     */
    private void trim() {
        // Sizes are summed only when the byte rule is on, since getFileSize may touch files.
        long bytes = 0;
        if (maxCapacityBytes > 0) {
            for (Iterator it = entries.values().iterator(); it.hasNext();) {
                bytes += ((CacheEntry) it.next()).getFileSize(context);
            }
        }
        // Example: maxSize 3 with 5 entries evicts the two least recently used. A single entry
        // larger than the byte capacity still stays.
        while (entries.size() > 1 && ((maxSize > 0 && entries.size() > maxSize)
                || (maxCapacityBytes > 0 && bytes > maxCapacityBytes))) {
            // The first key in access order is the least recently used.
            CacheEntry eldest = remove((Comparable) entries.keySet().iterator().next());
            // Subtracts the size before release, since releasing with delete may remove the files
            // getFileSize measures.
            bytes -= eldest.getFileSize(context);
            eldest.release(context, true);
        }
    }
}
